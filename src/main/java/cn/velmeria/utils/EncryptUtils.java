/*
 * Produces hex-encoded MD5 and HMAC-SHA1 hashes of strings, byte arrays and files, and RSA
 * public-key encryption of a string to Base64. The public hash helpers go through the private
 * digest and hmac methods, whose byte results pass through bytesToHex. rsaEncrypt reads a
 * PEM-style key body with readPublicKeyBody, Base64-decodes it and encrypts the text in blocks.
 * Null or empty input yields null at the byte level and an empty string at the hex level. Caught
 * checked exceptions are printed and turned into null instead of being thrown.
 */
package cn.velmeria.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.DigestInputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密Utils
 */
public final class EncryptUtils {
    //十六进制字符
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    //Base64解码
    private static byte[] decodeBase64(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    //byte数组转为十六进制字符串
    private static String bytesToHex(final byte[] b) {
        // This is how the hex wrappers turn a null digest from md5, md5OfFile or hmac into an
        // empty string.
        if (b == null || b.length <= 0) {
            return "";
        }
        // Two hex characters per byte, so the output is twice the input length.
        char[] buf = new char[b.length << 1];
        int k = 0;
        for (int i = 0; i < b.length; i++) {
            // Masking after the shift removes sign extension from negative bytes: for (byte) 0xAB,
            // b >> 4 is -6 and -6 & 0x0F is 10 ('a'), then 0xAB & 0x0F is 11 ('b').
            buf[k++] = HEX_DIGITS[b[i] >> 4 & 0x0F];
            buf[k++] = HEX_DIGITS[b[i] & 0x0F];
        }
        return new String(buf);
    }

    //HmacSHA1签名
    public static byte[] hmacSha1(byte[] data, byte[] key) {
        return hmac(data, key, "HmacSHA1");
    }

    //HmacSHA1签名后转为十六进制字符串
    public static String hmacSha1Hex(String data, String key) {
        if (data == null || data.length() == 0 || key == null || key.length() == 0) {
            return "";
        }
        // String.getBytes encodes with the platform default charset before hashing.
        return hmacSha1Hex(data.getBytes(), key.getBytes());
    }

    //HmacSHA1签名后转为十六进制字符串
    public static String hmacSha1Hex(byte[] data, byte[] key) {
        return bytesToHex(hmacSha1(data, key));
    }

    //MD5加密
    public static byte[] md5(byte[] data) {
        return digest(data, "MD5");
    }

    //MD5加密(加密文件)
    public static byte[] md5OfFile(final File file) {
        if (file == null) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final DigestInputStream digestInputStream = new DigestInputStream(fis, digest);
            // A fixed 262144-byte buffer keeps memory use independent of file size. Reading
            // through the DigestInputStream updates the digest as a side effect, so the read loop
            // has an empty body.
            final byte[] buffer = new byte[262144];
            while (digestInputStream.read(buffer) > 0) ;
            return digestInputStream.getMessageDigest().digest();
        } catch (final NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both success and failure; an error while closing is only
            // printed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //将文件的MD5转为十六进制字符串
    public static String md5HexOfFile(final File file) {
        return bytesToHex(md5OfFile(file));
    }

    //MD5加密后转为十六进制字符串
    public static String md5HexOfString(final String data) {
        if (data == null || data.length() == 0) {
            return "";
        }
        return md5Hex(data.getBytes());
    }

    //MD5加密后转为十六进制字符串
    public static String md5Hex(byte[] data) {
        return bytesToHex(md5(data));
    }

    /**
     * RSA公钥加密
     *
     * @param encryStr  待加密的字符串
     * @param fis       RSA公钥
     * @param algorithm 加密算法
     * @return 返回Base64编码的密文
     */
    @SuppressWarnings("SameParameterValue")
    public static String rsaEncrypt(final String encryStr, final InputStream fis, final String algorithm) {
        final byte[] text = encryStr.getBytes();
        // Header and footer lines are stripped first, and the remaining body is Base64-decoded
        // into the encoded key bytes passed to X509EncodedKeySpec.
        final byte[] key = decodeBase64(readPublicKeyBody(fis).getBytes());
        if (text == null || text.length == 0 || key == null || key.length == 0) {
            return null;
        }

        // The plaintext is cut into blocks of at most this many bytes, each encrypted by its own
        // doFinal call.
        int MAX_ENCRYPT_BLOCK = 117;
        try {
            final X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            final PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            if (publicKey == null) {
                return null;
            }
            final Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            final int length = text.length;
            int count = 0;
            int blockIndex = 0;
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // 分段加密
            while (length - count > 0) {
                byte[] encryptedBytes;
                if (length - count > MAX_ENCRYPT_BLOCK) {
                    encryptedBytes = cipher.doFinal(text, count, MAX_ENCRYPT_BLOCK);
                } else {
                    encryptedBytes = cipher.doFinal(text, count, length - count);
                }
                // Ciphertext blocks are appended in order, so the result is the concatenation of
                // the per-block outputs.
                outputStream.write(encryptedBytes, 0, encryptedBytes.length);
                blockIndex++;
                count = blockIndex * MAX_ENCRYPT_BLOCK;
            }
            final byte[] encryptedBytes = outputStream.toByteArray();//合并
            outputStream.close();
            // NO_WRAP keeps the Base64 text on a single line without line breaks.
            return new String(Base64.encode(encryptedBytes, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, so callers get null for any crypto, key or I/O
        // failure.
        return null;
    }

    //按指定算法计算消息摘要
    private static byte[] digest(byte[] data, String algorithm) {
        // Null or empty data returns null before any algorithm lookup.
        if (data == null || data.length <= 0) {
            return null;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    //HMAC签名
    private static byte[] hmac(byte[] data, byte[] key, String algorithm) {
        // Empty data or an empty key returns null before a key spec or Mac is created.
        if (data == null || data.length == 0 || key == null || key.length == 0) {
            return null;
        }
        try {
            SecretKeySpec signinKey = new SecretKeySpec(key, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signinKey);
            return mac.doFinal(data);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    //读取公钥内容，跳过以'-'开头的行
    private static String readPublicKeyBody(final InputStream fis) {
        final BufferedReader br = new BufferedReader(new InputStreamReader(fis));
        String readLine;
        final StringBuilder keyBuilder = new StringBuilder();
        try {
            while ((readLine = br.readLine()) != null) {
                // Empty lines and lines starting with '-', such as BEGIN and END markers, are
                // skipped; each kept line is appended followed by '\r'.
                if (readLine.length() == 0 || readLine.charAt(0) == '-') {
                    continue;
                } else {
                    keyBuilder.append(readLine);
                    keyBuilder.append('\r');
                }
            }
        } catch (final IOException e) {
            // On a read error, whatever was collected before the failure is returned.
            e.printStackTrace();
        }
        return keyBuilder.toString();
    }

}

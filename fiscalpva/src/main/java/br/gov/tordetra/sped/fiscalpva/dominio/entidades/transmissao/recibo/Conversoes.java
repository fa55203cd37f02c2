package br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo;

import java.io.UnsupportedEncodingException;

/**
 *
 * <p>Define métodos de conversão de uso geral.</p>
 */
public class Conversoes
{
    /**
     * <p>Obtem uma String a partir de uma array de bytes.</p>
     *
     * @param bytes Byte array com os a ser convertidos.
     * @return String correspondente.
     */
    public static String stringFromBytes(byte[] bytes)
    {
        // A null array throws NullPointerException here. An empty array yields "".
        return stringFromBytes(bytes, 0, bytes.length);
    }
    
    /**
     * <p>Obtem uma String a partir de uma array de bytes em uma posição e tamanho especificados.
     * Previne acessos fora das fronteiras do array de bytes original.</p>
     *
     * @param bytes Byte array original.
     * @param inicio Posição onde a conversão deve iniciar.
     * @param tamanho Tamanho da parte a se converter.
     * @return String com a parte correspondente do array de bytes original.
     */
    public static String stringFromBytes(byte[] bytes, int inicio, int tamanho)
    {
        String saida;
        
        // Returns "" when the start is at or past the end or the size is not positive. Otherwise
        // the range is trimmed to fit the array.
        if ((inicio < bytes.length) && (tamanho > 0))
        {
            if (inicio < 0)
            {
                // A negative start moves to 0, but the size is not shortened to make up for it.
                inicio = 0;
            }
            
            if (tamanho > (bytes.length - inicio))
            {
                // Example: length 5, start 3, size 10 gives 2 bytes.
                tamanho = bytes.length - inicio;
            }
            
            try
            {
                // ISO-8859-1 maps each byte to one char, so the string length equals the byte
                // count.
                saida = new String(bytes, inicio, tamanho, "ISO-8859-1");
            }
            catch (UnsupportedEncodingException e)
            { // Em tese não deverá ocorrer.
                saida = new String(bytes, inicio, tamanho);
            }
        }
        else
        {
            saida = "";
        }
        
        return saida;
    }
    
    /**
     * <p>Obtem um array de bytes a partir de uma String contendo um prepresentação 
     * em hexadecimal deesse mesmo array. Exceção IllegalArgumentException é lançada para caso de erros.
     * </p>
     *
     * @param stHex String que se deseja converter em uma array de bytes equivalente.
     * @return Array de bytes correspondente.
     */
    public static byte[] bytesFromHexString(String stHex)
    {
        try
        {
            // Pairs are read from the left. With an odd length the last char is ignored, so "0A1"
            // gives {0x0A}. Only NumberFormatException is turned into IllegalArgumentException.
            int tamanho = stHex.length();
            byte[] bytes = new byte[tamanho / 2];
            
            for (int i = 0; i < (tamanho / 2); i++)
            {
                String hexByte = stHex.substring(2 * i, (2 * i) + 2);
                int valor = Integer.parseInt(hexByte, 16);
                // Values 0x80 to 0xFF wrap to negative bytes, for example "ff" gives -1.
                bytes[i] = (byte)valor;
            }

            return bytes;
        }
        catch (NumberFormatException e)
        {
          throw new IllegalArgumentException("Parâmetro inválido.");
        }
    }
}

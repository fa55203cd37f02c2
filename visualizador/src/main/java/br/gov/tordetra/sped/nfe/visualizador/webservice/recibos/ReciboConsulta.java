package br.gov.tordetra.sped.nfe.visualizador.webservice.recibos;

import org.apache.axis.message.MessageElement;
import org.w3c.dom.Document;

/**
 * Base for receipts of a status query; subclasses fill the str fields and the getters only read
 * them back.
 */
public class ReciboConsulta {

    public static final String DENOMINACAO_CAMPO_SITUACAO_AUTORIZADA_NO_RECIBO_DE_CONSULTA = "Autorizada";
    public static final String DENOMINACAO_CAMPO_SITUACAO_INEXISTENTE_NO_RECIBO_DE_CONSULTA = "Inexistente";
    private static final String CAMINHO_CAMPO_RETORNO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/codRetorno";
    private static final String CAMINHO_CAMPO_SITUACAO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/situacao";
    private static final String CAMINHO_CAMPO_DATASPED_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/dataPedidoAutorizacao";
    private static final String CAMINHO_CAMPO_ASS_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/assinatura";
    private static final String CAMINHO_CAMPO_NUMERO_NFE_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/Numero";
    private static final String CAMINHO_CAMPO_DATA_EMISSAO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/DataEmissao";
    private static final String CAMINHO_CAMPO_NUMERO_PROTOCOLO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/ProtocoloPedidoAutorizacao";
    private static final String CAMINHO_CAMPO_RAZAO_EMITENTE_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/RazaoSocialEmitente";
    private static final String CAMINHO_CAMPO_CNPJ_EMITENTE_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/CnpjEmitente";
    private static final String CAMINHO_CAMPO_UF_EMITENTE_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/UfOrigem";
    private static final String CAMINHO_CAMPO_RAZAO_DESTINATARIO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/RazaoSocialDestinatario";
    private static final String CAMINHO_CAMPO_CNPJ_DESTINATARIO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/CnpjDestinatario";
    private static final String CAMINHO_CAMPO_UF_DESTINATARIO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/UfDestino";
    private static final String CAMINHO_CAMPO_DH_RECEBIMENTO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/DataEmissao";
    private static final String CAMINHO_CAMPO_DH_AUTORIZACAO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/dataPedidoAutorizacao";
    private static final String CAMINHO_CAMPO_DIGEST_VALUE_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/Hash";
    private static final String CAMINHO_CAMPO_BASE_ICMS_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/baseICMS";
    private static final String CAMINHO_CAMPO_VALOR_ICMS_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/valorICMS";
    private static final String CAMINHO_CAMPO_VALOR_TOTAL_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/ValorTotal";
    String strXmlDoReciboDoPortal = null;
    String strRetorno = null;
    String strSituacao = null;
    String strDataSped = null;
    String strAssinatura;
    String strChaveAcesso = null;
    MessageElement[] msgElementosRetornadosPelaConsulta = null;
    Document domReciboDeConsultaNFe = null;

    /**
     * formatarCampoData: Formata a parte da data do campo de data/hora de
     * MM/DD/YYYY para DD/MM/YYYY
     *
     * @param strValorDHCompleto - data e hora separadas por espaço
     * @return String - retorna uma String com a data formatada como
     * DD/MM/YYYY
     */
    private String formatarCampoData(String strValorDHCompleto) {

        String strDataFormatada = null;
        String[] strPartes = (String[]) null;
        String[] strData = (String[]) null;

        // Expects "date time [AM|PM]"; a value without a space still works, but a date without two
        // slashes throws ArrayIndexOutOfBoundsException.
        strPartes = strValorDHCompleto.split(" ");

        strData = strPartes[0].split("/");

        // Swaps the first two date fields, e.g. "02/18/2005 10:00:00 PM" gives "18/02/2005".
        strDataFormatada = new String(strData[1] + "/" + strData[0] + "/" + strData[2]);

        return strDataFormatada;
    }

    /**
     * formatarCampoHora: Converte a hora do campo de data/hora do formato
     * HH:MM:SS AM/PM para HH:MM:SS (00 a 23). Se o valor não trouxer AM/PM,
     * é devolvido sem alteração.
     *
     * @param strValorDHCompleto - data e hora separadas por espaço
     * @return String - retorna uma String com a hora formatada como HH:MM:SS
     */
    private String formatarCampoHora(String strValorDHCompleto) {

        String strHoraFormatada = null;
        String[] strPartes = (String[]) null;
        String[] strHora = (String[]) null;
        int intHora = 0;

        strPartes = strValorDHCompleto.split(" ");

        // Only a third token marks 12-hour input; "18:30:00" alone has two parts and is returned
        // whole, date included.
        if (strPartes.length >= 3) {

            /**
             * Formatar a hora do formato HH:MM:SS AM/PM para HH:MM:SS
             * onde, HH deve variar de 00 a 23.
             */
            strHora = strPartes[1].split(":");

            // 12 AM is midnight, so "12:05:00 AM" becomes "00:05:00"; other AM hours are kept as
            // given.
            if (strPartes[2].equals("AM")) {
                if (strHora[0].equals("12")) {
                    strHora[0] = "00";
                }
            } else if (strPartes[2].equals("PM")) {
                // 12 PM stays 12; other PM hours add 12, e.g. "03:15:00 PM" becomes "15:15:00". A
                // non-numeric hour throws NumberFormatException here.
                if (!strHora[0].equals("12")) {
                    intHora = Integer.valueOf(strHora[0]).intValue();
                    intHora += 12;

                    strHora[0] = String.valueOf(intHora);
                }
            }

            strHoraFormatada = strHora[0] + ":" + strHora[1] + ":" + strHora[2];

            return strHoraFormatada;
        } else {
            // Any third token other than AM or PM leaves the hour unchanged, but the result still
            // drops the date.
            return strValorDHCompleto;
        }
    }

    /**
     * formatarChaveAcesso: Coloca marcacoes de acordo com o rationale da
     * chave
     *
     * @param ca - chave de acesso sem marcacoes
     * @return String - retorna uma String com a chave de acesso formatada
     */
    public static String formatarChaveAcesso(String ca) {
        // Needs at least 44 characters; a shorter key throws on some substring and the caught
        // exception leaves only the part built so far.
        String outStr = "";

        try {
            // Each group is cut at fixed offsets, e.g. 2-4-2-3-3-4 characters for the first six
            // groups; moving one offset shifts every later group.
            outStr += ca.substring(0, 2) + "-";

            outStr += ca.substring(2, 6) + "-";
            outStr += ca.substring(6, 8) + ".";

            outStr += ca.substring(8, 11) + ".";
            outStr += ca.substring(11, 14) + "/";

            outStr += ca.substring(14, 18) + "-";

            outStr += ca.substring(18, 20) + "-";
            outStr += ca.substring(20, 22) + "-";

            outStr += ca.substring(22, 25) + "-";
            outStr += ca.substring(25, 28) + ".";

            outStr += ca.substring(28, 31) + ".";
            outStr += ca.substring(31, 34) + "-";

            outStr += ca.substring(34, 37) + ".";
            outStr += ca.substring(37, 40) + ".";
            outStr += ca.substring(40, 43) + "-";
            outStr += ca.substring(43, 44);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outStr;
    }

    /**
     * formatarCNPJ: Coloca marcacoes no CNPJ no padrão XX.XXX.XXX/XXXX-XX
     *
     * @param cnpj - CNPJ sem marcacoes
     * @return String - retorna uma String com o CNPJ formatado
     */
    public static String formatarCNPJ(String cnpj) {
        String outStr = "";
        // A null cnpj throws NullPointerException here, before the try block can catch it.
        int tamanhoCNPJ = cnpj.length();
        try {
            // O CNPJ pode conter menos de 14 caracteres; completa-o até 14
            if (tamanhoCNPJ < 14) {
                char[] charArray = new char[14];

                // Copies only the first length-1 characters into a scratch array, and the loop then
                // prepends zero digits, so the result reaches 14 characters.
                cnpj.getChars(0, tamanhoCNPJ - 1, charArray, 0);

                for (int count = tamanhoCNPJ; count < charArray.length; count++) {
                    cnpj = "0" + cnpj;
                }
            }
            // Fixed 2-3-3-4-2 grouping, e.g. "12345678000190" gives "12.345.678/0001-90"; any
            // exception yields an empty or partial string.
            outStr += cnpj.substring(0, 2) + ".";
            outStr += cnpj.substring(2, 5) + ".";
            outStr += cnpj.substring(5, 8) + "/";
            outStr += cnpj.substring(8, 12) + "-";
            outStr += cnpj.substring(12, 14);
        } catch (Exception e) {
        }

        return outStr;
    }

    public String obterCampoRetorno() {
        return strRetorno;
    }

    public String obterCampoSituacao() {
        return strSituacao;
    }

    public String obterCampoDataSped() {
        return strDataSped;
    }

    public String obterCampoAssinatura() {
        return strAssinatura;
    }

    public String obterCampoChaveAcesso() {
        return strChaveAcesso;
    }
}

package br.gov.tordetra.sped.nfe.visualizador.webservice.recibos;

import br.gov.tordetra.sped.nfe.visualizador.util.DOMFactory;
import br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.ReciboDeConsultaRetornadoPeloPortalDaNFe;

import org.apache.axis.message.MessageElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Receipt for a CT-e query; fills its fields from the situacaoCTe element of the XML the portal
 * returns. Constants and fields with the same names as in the base class hide those of
 * ReciboConsulta.
 */
public class ReciboConsultaCTe extends ReciboConsulta {

    private static final String DENOMINACAO_CAMPO_SITUACAO_AUTORIZADA_NO_RECIBO_DE_CONSULTA = "Autorizada";
    private static final String DENOMINACAO_CAMPO_SITUACAO_INEXISTENTE_NO_RECIBO_DE_CONSULTA = "Inexistente";
    private static final String CAMINHO_CAMPO_RETORNO_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/codRetorno";
    private static final String CAMINHO_CAMPO_SITUACAO_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/situacao";
    private static final String CAMINHO_CAMPO_DATASPED_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/dataAutorizacaoDenegacao";
    private static final String CAMINHO_CAMPO_ASS_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/assinatura";
    private static final String CAMINHO_CAMPO_NUMERO_NFE_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/numeroCTe";
    private static final String CAMINHO_CAMPO_DATA_EMISSAO_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/dataEmissao";
    private static final String CAMINHO_CAMPO_NUMERO_PROTOCOLO_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/protocoloAutorizacao";
    private static final String CAMINHO_CAMPO_RAZAO_EMITENTE_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/razaoSocialEmitente";
    private static final String CAMINHO_CAMPO_CNPJ_EMITENTE_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/cnpjEmitente";
    private static final String CAMINHO_CAMPO_UF_EMITENTE_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/ufEmitente";
    private static final String CAMINHO_CAMPO_RAZAO_DESTINATARIO_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/razaoSocialDestinatario";
    private static final String CAMINHO_CAMPO_CNPJ_DESTINATARIO_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/cnpjDestinatario";
    private static final String CAMINHO_CAMPO_UF_DESTINATARIO_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/ufDestinatario";
    private static final String CAMINHO_CAMPO_DIGEST_VALUE_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/hashCTe";
    private static final String CAMINHO_CAMPO_VALOR_TOTAL_DO_RECIBO_DE_CONSULTA = "/situacaoCTe/valorTotal";
    Element situacaoCTe;
    String strXmlDoReciboDoPortal = null;
    String strNumeroCTe = null;
    String strDataEmissao = null;
    String strProtocoloAutorizacao = null;
    String strRazaoSocialEmitente = null;
    String strCNPJEmitente = null;
    String strUfEmitente = null;
    String strRazaoSocialDestinatario = null;
    String strCNPJDestinatario = null;
    String strUfDestinatario = null;
    String strDigestValue = null;
    String strValorTotal = null;
    MessageElement[] msgElementosRetornadosPelaConsulta = null;
    Document domReciboDeConsultaCTe = null;

    /**
     * Construtor da Classe ReciboConsultaCTe Construtor Vazio que ira preencher
     * todos os campos com Null.
     *
     */
    public ReciboConsultaCTe() {
        strDataEmissao = null;
        strProtocoloAutorizacao = null;
        strRazaoSocialEmitente = null;
        strCNPJEmitente = null;
        strUfEmitente = null;
        strRazaoSocialDestinatario = null;
        strCNPJDestinatario = null;
        strUfDestinatario = null;
        strDigestValue = null;
        strValorTotal = null;
    }

    /**
     * Construtor da Classe ReciboConsultaCTe Construtor que ira preencher todos
     * os campos.
     *
     * @param objetoReciboDeConsultaRetornado - recibo retornado pela consulta
     * ao webservice
     * @param strChaveDeAcessoDaCTe
     */
    public ReciboConsultaCTe(ReciboDeConsultaRetornadoPeloPortalDaNFe objetoReciboDeConsultaRetornado, String strChaveDeAcessoDaCTe) {

        // The empty array made here is replaced at once by the array from get_any(); a null
        // get_any() throws NullPointerException before the try.
        msgElementosRetornadosPelaConsulta = new MessageElement[objetoReciboDeConsultaRetornado.get_any().length];
        msgElementosRetornadosPelaConsulta = objetoReciboDeConsultaRetornado.get_any();

        try {

            // Construindo um Objeto Document a partir da String XML do Recibo no Portal
            strXmlDoReciboDoPortal = msgElementosRetornadosPelaConsulta[0].getAsString();

            // A parse failure is only printed, leaving situacaoCTe null so every later lookup
            // fails inside its own catch.
            domReciboDeConsultaCTe = DOMFactory.createDocument(strXmlDoReciboDoPortal, false);
            situacaoCTe = (Element) domReciboDeConsultaCTe.getElementsByTagName("situacaoCTe").item(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run first: the branch below reads strRetorno, which stays null if the code could not be read.
        setarCampoRetorno();

        // Code "100" marks a successful query; any other value, or none, gives situation "Inexistente" with
        // empty date and signature.
        if ("100".equals(strRetorno)) {
            // Só preenche os campos se a consulta retornou o código 100

            setarCampoSituacao();
            setarCampoDataSped();
            setarCampoAssinaturaCTe();

            // Detail fields are read only for an authorised document; for other situations they
            // stay null.
            if (strSituacao.equalsIgnoreCase(DENOMINACAO_CAMPO_SITUACAO_AUTORIZADA_NO_RECIBO_DE_CONSULTA)) {
                // Chave de Acesso vem diretamente da Chamada ao Webservice
                setarCampoChaveAcesso(strChaveDeAcessoDaCTe);
                setarCampoNumeroCTe();
                setarCampoDataEmissao();
                setarCampoNumeroProtocolo();
                setarCampoRazaoEmitente();
                setarCampoCNPJEmitente();
                setarCampoUfEmitente();
                setarCampoRazaoDestinatario();
                setarCampoCNPJDestinatario();
                setarCampoUfDestinatario();
                setarCampoDigestValue();
                setarCampoValorTotal();
            }
        } else { // Caso a consulta não tenha sido realizada com sucesso
            // Fields read through the getters get fixed values so callers need not test for null
            // on failure.
            strSituacao = DENOMINACAO_CAMPO_SITUACAO_INEXISTENTE_NO_RECIBO_DE_CONSULTA;
            strDataSped = "";
            strAssinatura = "";

        }
    }

    /**
     * Preenche a variavel com o retorno da consulta recibo
     */
    private void setarCampoRetorno() {
        try {
            // Missing element or empty text throws inside the try; the exception is printed and
            // the field keeps its previous value.
            strRetorno = ((Element) situacaoCTe.getElementsByTagName("codRetorno").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com a Situação da CTe no Portal
     */
    private void setarCampoSituacao() {
        try {
            strSituacao = ((Element) situacaoCTe.getElementsByTagName("situacao").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading failed, strSituacao is still null and this call throws NullPointerException;
        // an empty value is mapped to "Inexistente".
        if (strSituacao.equalsIgnoreCase("")) {
            strSituacao = DENOMINACAO_CAMPO_SITUACAO_INEXISTENTE_NO_RECIBO_DE_CONSULTA;
        }
    }

    /**
     * Preenche a variavel com a Data de Autorização ou Denegação da CT-e
     */
    private void setarCampoDataSped() {
        try {
            strDataSped = ((Element) situacaoCTe.getElementsByTagName("dataAutorizacaoDenegacao").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com a assinatura da CT-e.
     */
    private void setarCampoAssinaturaCTe() {
        try {
            strAssinatura = ((Element) situacaoCTe.getElementsByTagName("assinatura").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com a chave de acesso informada, formatada por
     * formatarChaveAcesso
     */
    private void setarCampoChaveAcesso(String strChaveDeAcessoDaCTe) {
        // The key comes from the caller, not from the returned XML; a key shorter than 44
        // characters gives a partial formatting.
        strChaveAcesso = formatarChaveAcesso(strChaveDeAcessoDaCTe);
    }

    /**
     * Preenche a variavel com o Numero da CT-e
     */
    private void setarCampoNumeroCTe() {
        try {

            strNumeroCTe = ((Element) situacaoCTe.getElementsByTagName("numeroCTe").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com a data de emissão da CT-e
     */
    private void setarCampoDataEmissao() {
        try {
            strDataEmissao = ((Element) situacaoCTe.getElementsByTagName("dataEmissao").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com o número do protocolo de Autorização da CT-e
     */
    private void setarCampoNumeroProtocolo() {
        try {
            strProtocoloAutorizacao = ((Element) situacaoCTe.getElementsByTagName("protocoloAutorizacao").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com a razao social do emitente da CT-e
     */
    private void setarCampoRazaoEmitente() {
        try {
            strRazaoSocialEmitente = ((Element) situacaoCTe.getElementsByTagName("razaoSocialEmitente").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com o Numero do CNPJ do emitente da CT-e
     */
    private void setarCampoCNPJEmitente() {
        try {
            strCNPJEmitente = ((Element) situacaoCTe.getElementsByTagName("cnpjEmitente").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com a Sigla da UF do Emitente da CT-e
     */
    private void setarCampoUfEmitente() {
        try {
            strUfEmitente = ((Element) situacaoCTe.getElementsByTagName("ufEmitente").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com a razao social do destinatario da CT-e
     */
    private void setarCampoRazaoDestinatario() {
        try {
            strRazaoSocialDestinatario = ((Element) situacaoCTe.getElementsByTagName("razaoSocialDestinatario").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com o numero do CNPJ do Destinatátio da CT-e.
     */
    private void setarCampoCNPJDestinatario() {
        try {
            strCNPJDestinatario = ((Element) situacaoCTe.getElementsByTagName("cnpjDestinatario").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com a Sigla de UF do Destinatário da CT-e.
     */
    private void setarCampoUfDestinatario() {
        try {
            strUfDestinatario = ((Element) situacaoCTe.getElementsByTagName("ufDestinatario").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com a Hash da CT-e
     */
    private void setarCampoDigestValue() {
        try {
            strDigestValue = ((Element) situacaoCTe.getElementsByTagName("hashCTe").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preenche a variavel com o valor total da CT-e
     */
    private void setarCampoValorTotal() {
        try {
            strValorTotal = ((Element) situacaoCTe.getElementsByTagName("valorTotal").item(0)).getFirstChild().getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatarCampoData(String strValorDHCompleto) {
        String strDataFormatada = null;
        //	retorno no formato: (2005-02-18 12:43:25)

        strDataFormatada = strValorDHCompleto.substring(8, 10) + "/" + strValorDHCompleto.substring(5, 7) + "/" + strValorDHCompleto.substring(0, 4);

        return strDataFormatada;
    }

    private String formatarCampoHora(String strValorDHCompleto) {
        String strDataFormatada = null;
        //	retorno no formato: (2005-02-18 12:43:25)

        strDataFormatada = strValorDHCompleto.substring(11, strValorDHCompleto.length());

        return strDataFormatada;
    }

    /**
     * formatarChaveAcesso: Coloca marcacoes de acordo com o rationale da chave
     *
     * @param ca - chave de acesso sem marcacoes
     * @return String - retorna uma String com a chave de acesso formatada
     */
    public static String formatarChaveAcesso(String ca) {
        // Same grouping as ReciboConsulta.formatarChaveAcesso, but a failure here is discarded
        // without printing; a short key returns only the groups built.
        String outStr = "";

        try {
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
        int tamanhoCNPJ = cnpj.length();

        try {

            // O CNPJ pode conter menos de 14 caracteres; completa-o até 14
            if (tamanhoCNPJ < 14) {
                char[] charArray = new char[14];

                // copia os caracteres do CNPJ para o array
                cnpj.getChars(0, tamanhoCNPJ - 1, charArray, 0);

                for (int count = tamanhoCNPJ; count < charArray.length; count++) {
                    cnpj = "0" + cnpj;
                }
            }
            // Groups 2-3-3-4-2, e.g. "12345678000190" gives "12.345.678/0001-90"; a null cnpj
            // fails before the try.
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

    /**
     * Returns the field shared with ReciboConsulta, set by setarCampoAssinaturaCTe or set to empty
     * when the query fails.
     */
    public String obterCampoAssinaturaCTe() {
        return strAssinatura;
    }

    /**
     * Null unless the situation was "Autorizada".
     */
    public String obterCampoChaveAcesso() {
        return strChaveAcesso;
    }

    public String obterCampoNumeroCTe() {
        return strNumeroCTe;
    }

    public String obterCampoDataEmissao() {
        return strDataEmissao;
    }

    public String obterCampoNumeroProtocolo() {
        return strProtocoloAutorizacao;
    }

    public String obterCampoRazaoEmitente() {
        return strRazaoSocialEmitente;
    }

    public String obterCampoCNPJEmitente() {
        return strCNPJEmitente;
    }

    public String obterCampoUfEmitente() {
        return strUfEmitente;
    }

    public String obterCampoRazaoDestinatario() {
        return strRazaoSocialDestinatario;
    }

    public String obterCampoCNPJDestinatario() {
        return strCNPJDestinatario;
    }

    public String obterCampoUfDestinatario() {
        return strUfDestinatario;
    }

    public String obterCampoDigestValue() {
        return strDigestValue;
    }

    public String obterCampoValorTotal() {
        return strValorTotal;
    }
}

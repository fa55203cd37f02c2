package br.gov.tordetra.sped.nfe.visualizador.webservice.recibos;

import br.gov.tordetra.sped.nfe.visualizador.util.DOMFactory;
import br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.ReciboDeConsultaRetornadoPeloPortalDaNFe;

import org.apache.axis.message.MessageElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReciboConsultaNFe extends ReciboConsulta {

  private final static String DENOMINACAO_CAMPO_SITUACAO_AUTORIZADA_NO_RECIBO_DE_CONSULTA = "Autorizada";
  private final static String DENOMINACAO_CAMPO_SITUACAO_INEXISTENTE_NO_RECIBO_DE_CONSULTA = "Inexistente";

  private final static String CAMINHO_CAMPO_RETORNO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/codRetorno";
  private final static String CAMINHO_CAMPO_SITUACAO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/situacao";
  private final static String CAMINHO_CAMPO_DATASPED_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/dataPedidoAutorizacao";
  private final static String CAMINHO_CAMPO_ASS_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/assinatura";

  private final static String CAMINHO_CAMPO_NUMERO_NFE_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/Numero";
  private final static String CAMINHO_CAMPO_DATA_EMISSAO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/DataEmissao";
  private final static String CAMINHO_CAMPO_NUMERO_PROTOCOLO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/ProtocoloPedidoAutorizacao";
  private final static String CAMINHO_CAMPO_RAZAO_EMITENTE_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/RazaoSocialEmitente";
  private final static String CAMINHO_CAMPO_CNPJ_EMITENTE_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/CnpjEmitente";
  private final static String CAMINHO_CAMPO_UF_EMITENTE_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/UfOrigem";
  private final static String CAMINHO_CAMPO_RAZAO_DESTINATARIO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/RazaoSocialDestinatario";
  private final static String CAMINHO_CAMPO_CNPJ_DESTINATARIO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/CnpjDestinatario";
  private final static String CAMINHO_CAMPO_UF_DESTINATARIO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/UfDestino";
  private final static String CAMINHO_CAMPO_DH_RECEBIMENTO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/DataEmissao";
  private final static String CAMINHO_CAMPO_DH_AUTORIZACAO_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/dataPedidoAutorizacao";
  private final static String CAMINHO_CAMPO_DIGEST_VALUE_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/Hash";
  private final static String CAMINHO_CAMPO_BASE_ICMS_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/baseICMS";
  private final static String CAMINHO_CAMPO_VALOR_ICMS_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/valorICMS";
  private final static String CAMINHO_CAMPO_VALOR_TOTAL_DO_RECIBO_DE_CONSULTA = "/situacaoNFe/ValorTotal";

  String strXmlDoReciboDoPortal;
  String strNumeroNFe;
  String strDataEmissao;
  String strNumeroProtocolo;
  String strRazaoEmitente;
  String strCNPJEmitente;
  String strUfEmitente;
  String strRazaoDestinatario;
  String strCNPJDestinatario;
  String strUfDestinatario;
  String strDhRecebimento;
  String strDhAutorizacao;
  String strDigestValue;
  String strBaseICMS;
  String strValorICMS;
  String strValorTotal;

  MessageElement[] msgElementosRetornadosPelaConsulta;
  Document domReciboDeConsultaNFe;

  Element situacaoNFe;

  /**
   * Construtor da classe ReciboConsultaNFe, sem argumento
   */
  public ReciboConsultaNFe() {

    strXmlDoReciboDoPortal = null;

    strRetorno = null;
    strSituacao = null;
    strDataSped = null;
    strAssinatura = null;
    strChaveAcesso = null;
    strNumeroNFe = null;
    strDataEmissao = null;
    strNumeroProtocolo = null;
    strRazaoEmitente = null;
    strCNPJEmitente = null;
    strUfEmitente = null;
    strRazaoDestinatario = null;
    strCNPJDestinatario = null;
    strUfDestinatario = null;
    strDhRecebimento = null;
    strDhAutorizacao = null;
    strDigestValue = null;
    strBaseICMS = null;
    strValorICMS = null;
    strValorTotal = null;

    msgElementosRetornadosPelaConsulta = null;
    domReciboDeConsultaNFe = null;

  }

  /**
   * Construtor da classe ReciboConsultaNFe, a partir do recibo de consulta
   * retornado pelo portal da NFe
   *
   * @param objetoReciboDeConsultaRetornado recibo retornado pelo portal
   * @param strChaveDeAcessoDaNFe String
   */
  public ReciboConsultaNFe(ReciboDeConsultaRetornadoPeloPortalDaNFe objetoReciboDeConsultaRetornado, String strChaveDeAcessoDaNFe) {

    msgElementosRetornadosPelaConsulta = new MessageElement[objetoReciboDeConsultaRetornado.get_any().length];
    msgElementosRetornadosPelaConsulta = objetoReciboDeConsultaRetornado.get_any();

    try {

      // Only the first element returned by the portal is read, and it is parsed as a whole
      // document. If parsing fails, situacaoNFe stays null and every field read below fails with
      // it.
      strXmlDoReciboDoPortal = msgElementosRetornadosPelaConsulta[0].getAsString();
      domReciboDeConsultaNFe = DOMFactory.createDocument(strXmlDoReciboDoPortal, false);
      situacaoNFe = (Element) domReciboDeConsultaNFe.getElementsByTagName("situacaoNFe").item(0);

    } catch (Exception e) {
      e.printStackTrace();
    }

    // The return code has to be read before anything else, because the branch below depends on it.
    setarCampoRetorno();

    // Only code "100" leads to reading the receipt fields. Any other code, or none read, marks the NFe as
    // "Inexistente", with an empty data sped and signature, and leaves every other field null.
    if ("100".equals(strRetorno)) {

      setarCampoSituacao();
      setarCampoDataSped();
      setarCampoAssinaturaNFe();

      // os demais campos so sao lidos quando a NFe esta autorizada
      if (strSituacao.equalsIgnoreCase(DENOMINACAO_CAMPO_SITUACAO_AUTORIZADA_NO_RECIBO_DE_CONSULTA)) {

        // The access key comes from the caller, not from the receipt XML, and is stored already
        // formatted.
        setarCampoChaveAcesso(strChaveDeAcessoDaNFe);
        setarCampoNumeroNFe();
        setarCampoDataEmissao();
        setarCampoNumeroProtocolo();
        setarCampoRazaoEmitente();
        setarCampoCNPJEmitente();
        setarCampoUfEmitente();
        setarCampoRazaoDestinatario();
        setarCampoCNPJDestinatario();
        setarCampoUfDestinatario();
        setarCampoDhRecebimento();
        setarCampoDhAutorizacao();
        setarCampoDigestValue();
        setarCampoBaseICMS();
        setarCampoValorICMS();
        setarCampoValorTotal();

      }

    } else {

      // Callers can read situation, data sped and signature without a null check on this path,
      // because all three are set here.
      strSituacao = DENOMINACAO_CAMPO_SITUACAO_INEXISTENTE_NO_RECIBO_DE_CONSULTA;
      strDataSped = "";
      strAssinatura = "";

    }

  }

  /**
   * Reads the text of the first codRetorno element under situacaoNFe. If the element or its text
   * node is missing, the exception is printed and strRetorno keeps its previous value.
   */
  private void setarCampoRetorno() {
    try {

      // Only the first text child is taken. Text split into several nodes would be cut at the
      // first one.
      strRetorno = ((Element) situacaoNFe.getElementsByTagName("codRetorno").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the situation text. An empty value is replaced by "Inexistente", so downstream code sees
   * one label for both "no situation" and "not found".
   */
  private void setarCampoSituacao() {
    try {

      strSituacao = ((Element) situacaoNFe.getElementsByTagName("situacao").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }

    if (strSituacao.equalsIgnoreCase(""))
      strSituacao = DENOMINACAO_CAMPO_SITUACAO_INEXISTENTE_NO_RECIBO_DE_CONSULTA;

  }

  private void setarCampoDataSped() {
    try {

      strDataSped = ((Element) situacaoNFe.getElementsByTagName("dataPedidoAutorizacao").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoAssinaturaNFe() {
    try {

      strAssinatura = ((Element) situacaoNFe.getElementsByTagName("assinatura").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Delegates to formatarChaveAcesso. A key shorter than 44 characters is stored partly formatted,
   * not rejected.
   */
  private void setarCampoChaveAcesso(String strChaveDeAcessoDaNFe) {
    strChaveAcesso = formatarChaveAcesso(strChaveDeAcessoDaNFe);
  }

  /**
   * Each setarCampo method below follows one pattern: take the first matching tag under
   * situacaoNFe and read its first text child. Any failure is printed and leaves the field
   * unchanged.
   */
  private void setarCampoNumeroNFe() {
    try {

      strNumeroNFe = ((Element) situacaoNFe.getElementsByTagName("Numero").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoDataEmissao() {
    try {

      strDataEmissao = ((Element) situacaoNFe.getElementsByTagName("DataEmissao").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoNumeroProtocolo() {
    try {

      strNumeroProtocolo = ((Element) situacaoNFe.getElementsByTagName("ProtocoloPedidoAutorizacao").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoRazaoEmitente() {
    try {

      strRazaoEmitente = ((Element) situacaoNFe.getElementsByTagName("RazaoSocialEmitente").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoCNPJEmitente() {
    try {

      strCNPJEmitente = ((Element) situacaoNFe.getElementsByTagName("CnpjEmitente").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoUfEmitente() {
    try {

      strUfEmitente = ((Element) situacaoNFe.getElementsByTagName("UfOrigem").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoRazaoDestinatario() {
    try {

      strRazaoDestinatario = ((Element) situacaoNFe.getElementsByTagName("RazaoSocialDestinatario").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoCNPJDestinatario() {
    try {

      strCNPJDestinatario = ((Element) situacaoNFe.getElementsByTagName("CnpjDestinatario").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoUfDestinatario() {
    try {

      strUfDestinatario = ((Element) situacaoNFe.getElementsByTagName("UfDestino").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The receipt time is read from the same DataEmissao tag as the issue date, so both fields hold
   * the same text.
   */
  private void setarCampoDhRecebimento() {
    try {

      strDhRecebimento = ((Element) situacaoNFe.getElementsByTagName("DataEmissao").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The authorisation time is read from the same dataPedidoAutorizacao tag as the data sped field.
   */
  private void setarCampoDhAutorizacao() {
    try {

      strDhAutorizacao = ((Element) situacaoNFe.getElementsByTagName("dataPedidoAutorizacao").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoDigestValue() {
    try {

      strDigestValue = ((Element) situacaoNFe.getElementsByTagName("Hash").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoBaseICMS() {
    try {

      strBaseICMS = ((Element) situacaoNFe.getElementsByTagName("baseICMS").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoValorICMS() {
    try {

      strValorICMS = ((Element) situacaoNFe.getElementsByTagName("valorICMS").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setarCampoValorTotal() {
    try {

      strValorTotal = ((Element) situacaoNFe.getElementsByTagName("ValorTotal").item(0)).getFirstChild().getNodeValue();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes the part before the first space and swaps its first two slash-separated pieces. For
   * example, "03/25/2008 10:05:30 PM" becomes "25/03/2008". The input must have at least three
   * date pieces, otherwise indexing throws.
   */
  private String formatarCampoData(String strValorDHCompleto) {

    String strDataFormatada = null;
    String[] strPartes = (String[]) null;
    String[] strData = (String[]) null;

    strPartes = strValorDHCompleto.split(" ");
    strData = strPartes[0].split("/");

    strDataFormatada = new String(strData[1] + "/" + strData[0] + "/" + strData[2]);

    return strDataFormatada;

  }

  /**
   * Converts a 12-hour time to 24-hour. "10:05:30 PM" becomes "22:05:30", "12:15:00 AM" becomes
   * "00:15:00", and "12:40:00 PM" stays "12:40:00". If the input has fewer than three
   * space-separated parts, it is returned unchanged.
   */
  private String formatarCampoHora(String strValorDHCompleto) {

    String strHoraFormatada = null;
    String[] strPartes = (String[]) null;
    String[] strHora = (String[]) null;

    int intHora = 0;

    strPartes = strValorDHCompleto.split(" ");

    // Three parts means date, time and an AM/PM marker. A marker other than AM or PM leaves the
    // hour as written.
    if (strPartes.length >= 3) {

      strHora = strPartes[1].split(":");

      if (strPartes[2].equals("AM")) {
        if (strHora[0].equals("12"))
          strHora[0] = "00";
      } else if (strPartes[2].equals("PM")) {
        if (strHora[0].equals("12"));
        else {
          intHora = Integer.valueOf(strHora[0]);
          intHora = intHora + 12;
          strHora[0] = String.valueOf(intHora);
        }
      }

      // The time must have hours, minutes and seconds, otherwise strHora[2] throws.
      strHoraFormatada = strHora[0] + ":" + strHora[1] + ":" + strHora[2];

      return strHoraFormatada;

    } else {

      return strValorDHCompleto;

    }

  }

  /**
   * Metodo que recebe uma chave de acesso no padrao 35080111222333000181550010000001231234567890,
   * e retorna formatada no padrao 35-0801-11.222.333/0001-81-55-001-000.000.123-123.456.789-0.
   *
   * @param ca
   * @return String contendo a chave de acesso formatada.
   */
  public static String formatarChaveAcesso(String ca) {

//    cUF     - 2     - Código do Estado   - de 1:2
//    AAMM    - 4     - Ano e mês          - de 3:6
//    CNPJ    - 14    - CNPJ do Emitente   - de 7:20
//    Mod     - 2     - Modelo da NF       - de 21:22
//    Serie   - 3     - Série da NF        - de 23:25
//    Nro     - 9     - Número da NF       - de 26:34
//    Cnf     - 9     - Código numérico que compõe a chave - de 35:43
//    Cdv     - 1     - Dígito verificador - de 44:44

    String outStr = "";

    // Each slice follows the 44-digit layout above. With the key from the javadoc, positions 6 to
    // 20 give "11.222.333/0001-81".
    try {

      // Pieces are appended one by one. A shorter key throws partway through, and the text built
      // up to that point is returned.
      outStr += (ca.substring(0, 2) + "-"); //cUF
      outStr += (ca.substring(2, 6) + "-"); //AAMM
      outStr += (ca.substring(6, 8) + "."); //pto1 ---- CNPJ
      outStr += (ca.substring(8, 11) + "."); //pto2 ---- CNPJ
      outStr += (ca.substring(11, 14) + "/"); //bar ---- CNPJ
      outStr += (ca.substring(14, 18) + "-"); //trc ---- CNPJ
      outStr += (ca.substring(18, 20) + "-"); //seg ---- CNPJ
      outStr += (ca.substring(20, 22) + "-"); //Mod
      outStr += (ca.substring(22, 25) + "-"); //Série
      outStr += (ca.substring(25, 28) + "."); //pto  ---- Nro
      outStr += (ca.substring(28, 31) + "."); //pto  ---- Nro
      outStr += (ca.substring(31, 34) + "-"); //cInicial ---- Nro
      outStr += (ca.substring(34, 37) + "."); //pto        ---- Cnf
      outStr += (ca.substring(37, 40) + "."); //pto        ---- Cnf
      outStr += (ca.substring(40, 43) + "-"); //cFinal     ---- Cnf
      outStr += (ca.substring(43, 44));       //Cdv

    } catch (Exception e) {
    }
    // The method never throws on a short key. A null key gives an empty string, because the
    // exception is swallowed.
    return outStr;
  }

  /**
   * Formats a 14-digit CNPJ, for example "11222333000181" becomes "11.222.333/0001-81". Any
   * exception is swallowed, and the pieces built so far are returned.
   */
  public static String formatarCNPJ(String cnpj) {

    String outStr = "";
    int tamanhoCNPJ = cnpj.length();

    try {

      if (tamanhoCNPJ < 14) {

        char[] charArray = new char[14];

        cnpj.getChars(0, (tamanhoCNPJ - 1), charArray, 0);

        for (int count = tamanhoCNPJ; count < charArray.length; count++)
          cnpj = "0" + cnpj;
      }

      // The slices assume at least 14 characters at this point. If there are fewer, only the
      // leading pieces are produced.
      outStr += (cnpj.substring(0, 2) + ".");
      outStr += (cnpj.substring(2, 5) + ".");
      outStr += (cnpj.substring(5, 8) + "/");
      outStr += (cnpj.substring(8, 12) + "-");
      outStr += (cnpj.substring(12, 14));

    } catch (Exception e) {
    }
    return outStr;
  }

  /**
   * Metodo que retorna o campo de retorno do recibo de consulta da NFe
   * 
   * @return String - campo retorno
   */
  @Override
  public String obterCampoRetorno() {
    // Null until setarCampoRetorno has read a value.
    return strRetorno;
  }

  /**
   * Metodo que retorna o campo de situacao da NFe
   * 
   * @return String - campo situacao
   */
  @Override
  public String obterCampoSituacao() {
    // After the portal constructor this is "Inexistente", "Autorizada" or whatever other text the
    // receipt carries.
    return strSituacao;
  }

  /**
   * Metodo que retorna o campo de hora e data
   * 
   * @return String - campo data sped
   */
  @Override
  public String obterCampoDataSped() {
    // Empty when the return code was not "100".
    return strDataSped;
  }

  /**
   * Metodo que retorna o campo de assinatura da NFe
   * 
   * @return String - campo assinatura
   */
  public String obterCampoAssinaturaNFe() {
    return strAssinatura;
  }

  /**
   * Metodo que retorna o campo da chave de acesso da NFe formatada
   * 
   * @return String - campo chave de acesso
   */
  @Override
  public String obterCampoChaveAcesso() {
    // Set only for authorised NFe, otherwise null.
    return strChaveAcesso;
  }

  /**
   * Metodo que retorna o campo de numero da NFe
   * 
   * @return String - campo numero NFe
   */
  public String obterCampoNumeroNFe() {
    // This getter and the ones after it return null unless the NFe was authorised and its tag was
    // present.
    return strNumeroNFe;
  }

  /**
   * Metodo que retorna o campo de data de emissao
   * 
   * @return String - campo data emissao
   */
  public String obterCampoDataEmissao() {
    return strDataEmissao;
  }

  /**
   * Metodo que retorna o campo de numero de protocolo
   * 
   * @return String - campo numero protocolo
   */
  public String obterCampoNumeroProtocolo() {
    return strNumeroProtocolo;
  }

  /**
   * Metodo que retorna o campo de razao do emitente
   * 
   * @return String - campo razao emitente
   */
  public String obterCampoRazaoEmitente() {
    return strRazaoEmitente;
  }

  /**
   * Metodo que retorna o campo de CNPJ do emitente
   * 
   * @return String - campo CNPJ emitente
   */
  public String obterCampoCNPJEmitente() {
    return strCNPJEmitente;
  }

  /**
   * Metodo que retorna o campo de UF do emitente
   * 
   * @return String - campo UF emitente
   */
  public String obterCampoUfEmitente() {
    return strUfEmitente;
  }

  /**
   * Metodo que retorna o campo de razao do destinatario
   * 
   * @return String - campo razao destinatario
   */
  public String obterCampoRazaoDestinatario() {
    return strRazaoDestinatario;
  }

  /**
   * Metodo que retorna o campo de CNPJ do destinatario
   * 
   * @return String - campo CNPJ destinatario
   */
  public String obterCampoCNPJDestinatario() {
    return strCNPJDestinatario;
  }

  /**
   * Metodo que retorna o campo de UF do destinatario
   * 
   * @return String - campo UF destinatario
   */
  public String obterCampoUfDestinatario() {
    return strUfDestinatario;
  }

  /**
   * Metodo que retorna o campo de data e hora de recebimento
   * 
   * @return String - campo data hora recebimento
   */
  public String obterCampoDhRecebimento() {
    return strDhRecebimento;
  }

  /**
   * Metodo que retorna o campo de data e hora da autorizacao
   * 
   * @return String - campo data hora autorizacao
   */
  public String obterCampoDhAutorizacao() {
    return strDhAutorizacao;
  }

  /**
   * Metodo que retorna o campo de digestvalue
   * 
   * @return String - campo digestvalue
   */
  public String obterCampoDigestValue() {
    return strDigestValue;
  }

  /**
   * Metodo que retorna o campo de base ICMS
   * 
   * @return String - campo base ICMS
   */
  public String obterCampoBaseICMS() {
    return strBaseICMS;
  }

  /**
   * Metodo que retorna o campo de valor ICMS
   * 
   * @return String - campo valor ICMS
   */
  public String obterCampoValorICMS() {
    return strValorICMS;
  }

  /**
   * Metodo que retorna o campo de valor total
   * 
   * @return String - campo valor total
   */
  public String obterCampoValorTotal() {
    return strValorTotal;
  }

}

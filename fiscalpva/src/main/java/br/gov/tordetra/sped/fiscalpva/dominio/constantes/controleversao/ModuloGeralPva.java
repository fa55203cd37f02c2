/*
 * Holds the version numbers registered under the MODULO_GERAL_PVA module name for general PVA
 * features such as backup, delivery file, signature and transmission.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.constantes.controleversao;

public class ModuloGeralPva {

  public static final String MODULO = "MODULO_GERAL_PVA";

  public static final int V1 = 1;

  /**
   * These eight constants follow V1, so changing V1 moves all of them together.
   */
  public static final int COPIA_SEGURANCA_ESCRITURACAO_V1 = V1;
  public static final int COPIA_SEGURANCA_CONTRIBUINTE_V1 = V1;
  public static final int GERAR_ARQUIVO_ENTREGA_V1 = V1;
  public static final int IMPORTACAO_EXPORTACAO_CONTRIBUINTE_V1 = V1;
  public static final int IMPORTACAO_OIE_V1 = V1;
  public static final int CONSULTAR_SITUACAO_ESCRITURACAO_V1 = V1;
  public static final int ABRIR_CONTRIBUINTE_V1 = V1;
  public static final int CADASTRO_CONTRIBUINTE_V1 = V1;
  /**
   * From here on the value is the literal 1, so these do not follow a change to V1.
   */
  public static final int ASSINATURA_V1 = 1;
  public static final int EXCLUIR_ASSINATURA_V1 = 1;
  public static final int RECUPERAR_DADOS_ASSINATURA = 1;
  public static final int RECUPERAR_DADOS_ASSINATURA_OIE = 1;
  public static final int VISUALIZAR_DADOS_ASSINATURA = 1;
  public static final int VISUALIZAR_DADOS_ASSINATURA_DA_EFD_NA_OIE = 1;
  public static final int VISUALIZAR_DADOS_ASSINATURA_OIE = 1;
  public static final int TRANSMISSAO_V1 = 1;
  public static final int PRE_VALIDACAO = 1;
}

/*
 * Groups, under one module key, integer version numbers for the general features named by each
 * constant. These include backup, signing, transmission and import of bookkeeping files. Every
 * member is a public static final compile-time constant with no behaviour, so code that reads one
 * gets the value copied in when that code is compiled.
 */
package br.gov.tordetra.sped.contabilpva.infra.versao.controle.modulos;

public class ModuloGeralPva {

	public final static String MODULO = "MODULO_GERAL_PVA";
	/**
	 * V1 and V2 are generic levels 1 and 2. Every per-feature constant below holds 1, so many
	 * names share one value, and a value alone does not tell features apart.
	 */
	public final static int V1 = 1;
	public final static int V2 = 2;
	public final static int GERARRESTAURAR_COPIA_SEGURANCA_ESCRITURACAO_V1 = 1;
	public final static int GERARRESTAURAR_COPIA_SEGURANCA_CONTRIBUINTE_V1 = 1;
	public final static int GERAR_ARQUIVO_ENTREGA_V1 = 1;
	public final static int GERAR_ARQUIVO_DEMONSTRACOES_V1 = 1;
	public final static int IMPORTAR_CONTRIBUINTE_V1 = 1;
	public final static int CONSULTAR_SITUACAO_ESCRITURACAO_V1 = 1;
	public final static int CONSULTAR_SITUACAO_DADO_AGREGADO_V1 = 1;
	public final static int ABRIR_CONTRIBUINTE_V1 = 1;
	public final static int CADASTRAR_CONTRIBUINTE_V1 = 1;
	public final static int ASSINAR_V1 = 1;
	public final static int EXCLUIR_ASSINATURA_V1 = 1;
	/**
	 * These two names have no version suffix but still hold 1, like the suffixed ones.
	 */
	public final static int RECUPERAR_DADOS_ASSINATURA = 1;
	public final static int VISUALIZAR_DADOS_ASSINATURA = 1;
	public final static int ASSINATURA_DADO_AGREGADO_V1 = 1;
	public final static int TRANSMITIR_V1 = 1;
	public final static int VALIDAR_CONTAS_V1 = 1;
	public final static int ATUALIZAR_TABELA_V1 = 1;
	public final static int VALIDAR_ESCRITURACAO_V1 = 1;
	public final static int IMPORTAR_ESCRITURACAO_V1 = 1;
	public final static int EXPORTAR_ESCRITURACAO_V1 = 1;
	public final static int EXCLUIR_ESCRITURACAO_V1 = 1;
	public final static int SERVICO_GERAR_RELATORIO_V1 = 1;
	public final static int CADASTRO_CONTRIBUINTE_V1 = 1;
	public final static int IMPORTAR_DADOAGREGADO_V1 = 1;
	public final static int EXCLUIR_DADOAGREGADO_V1 = 1;
}

/*
 * Constants for a second module registered by FabricaControle's constructor: its name, two module
 * versions, and services whose constants all equal 1.
 */
package br.gov.tordetra.sped.irpjpva.infra.versao.controle.modulos;

public class ModuloGeralEcf {

	public static final String MODULO = "MODULO_GERAL_ECF";

	public static final int VERSAO_1 = 1;
	public static final int VERSAO_2 = 2;

	public static final int SERVICO_RECUPERAR_DADOS_ECD = 1;

    public static final int SERVICO_RECUPERAR_ECF_PREENCHIMENTO = 1;

    public static final int SERVICO_RELACIONAMENTO_CONTAS_REF = 1;

    public static final int CONTROLE_SALDOS_PARTE_B = 1;

    public static final int SERVICO_LANCAMENTOS_PARTE_A = 1;

    public static final int SERVICO_COPIAR_BALANCO = 1;

    public static final int SERVICO_COPIAR_ELALUR_ELACS = 1;

	public static final int SERVICO_ABRIR_MODULO_GERENCIAL = 1;
	public static final int SERVICO_EDITAR_MODULO_GERENCIAL = 1;
	/**
	 * The three gerencial-module services also share the value 1.
	 */
	public static final int SERVICO_CRIAR_MENU_MODULO_GERENCIAL = 1;
}

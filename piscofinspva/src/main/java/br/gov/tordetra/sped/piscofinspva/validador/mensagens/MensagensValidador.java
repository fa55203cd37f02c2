/*
 * Holds the numbered messages for validating the creation and import of a bookkeeping as enum
 * constants. It also hands out one message provider, built on first request from a fixed
 * properties resource and kept in a static field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.mensagens;

import br.gov.tordetra.comum.excecao.ExcecaoArquivoMensagem;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.nucleo.mensagem.ProvedorMensagensPropertiesVep;

/** Mensagens das validações da criação e da importação de escriturações. */
public enum MensagensValidador {
	/**
	 * Ids run from 1 to 12 in declaration order, so each id equals the constant's ordinal plus
	 * one. getId returns this stored number, not ordinal().
	 */
	MSG_CAMPO_OBRIGATORIO(1, "Campo de preenchimento obrigatório."),
	MSG_DATA_VALIDA(2, "Informe uma data válida."),
	MSG_DATA_INVALIDA(3, "Data inválida."),
	MSG_DATA_MINIMA(4, "A data é anterior à data mínima aceita pela escrituração."),
	MSG_ERRO_TIPO_CAMPO(5, "O conteúdo informado não corresponde ao tipo do campo."),
	MSG_COD_MUN_EM_UF(6, "O município informado não pertence à UF informada."),
	MSG_DV_NUM_REC_ANTERIOR_INVALIDO(7, "O dígito verificador do número do recibo da escrituração anterior é inválido."),
	MSG_MES_ESCRITURACAO(8, "A data inicial e a data final devem estar no mesmo mês."),
	MSG_NAO_PREENCHER_IND_REG_CUM(9, "O critério de escrituração e apuração só deve ser informado quando a incidência tributária for exclusivamente no regime cumulativo."),
	MSG_OBRIGATORIO_IND_APRO_CRED(10, "O método de apropriação de créditos comuns é obrigatório quando há incidência no regime não-cumulativo."),
	MSG_VALIDA_DT_INI(11, "A data inicial deve ser o primeiro dia do mês ou, havendo situação especial, uma data do mês."),
	MSG_VALIDA_DT_FIN(12, "A data final deve ser o último dia do mês ou, havendo situação especial, uma data do mês.");

	/** Mensagens das regras do descritor (validador.prop), para os validadores do vepxml. */
	private static final String ARQUIVO_MENSAGENS = "/descritor/comum/mensagens/validador.prop";

	/**
	 * Stays null until a call to getProvedorMensagensProperties succeeds. A failed load leaves it
	 * null, so the next call tries to build the provider again.
	 */
	private static ProvedorMensagensPropertiesVep props;

	private final int id;
	private final String mensagem;

	private MensagensValidador(int id, String mensagem) {
		this.id = id;
		this.mensagem = mensagem;
	}

	/**
	 * Builds the provider only while the field is still null and returns the stored instance on
	 * later calls. A message-file failure becomes FabricaExcecao's system error, which must be
	 * unchecked because the method declares no exceptions.
	 */
	public static ProvedorMensagensPropertiesVep getProvedorMensagensProperties() {
		try {
			if (props == null) {
				props = new ProvedorMensagensPropertiesVep(ARQUIVO_MENSAGENS);
			}
		} catch (ExcecaoArquivoMensagem e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		return props;
	}

	public String getMensagem() {
		return mensagem;
	}

	public int getId() {
		return id;
	}
}

/*
 * Decides, for a C181 record, which of its fields must be present or absent from the third
 * character of COD_MOT_REST_COMPL, and returns the result as a ModificadorObrigatoriedade. Each
 * call to regraSeAplica first empties the rule maps. It then has parse copy REG, the motive code
 * and nine unit values into static fields. Finally a dispatch method passes the third character to
 * a helper, which writes field rules and picks a message id. getModificadorObrigatoriedade reads
 * the same static maps, so it reflects the record last passed to regraSeAplica. All state is
 * static, so every instance of the class shares one set of maps, values and message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;

/**
 * Define a obrigatoriedade dos campos do registro C181 conforme o terceiro
 * caractere de COD_MOT_REST_COMPL.
 * 
 * SE (terceiroCaractereCodMotRespCompl = 5): VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA,
 * VL_UNIT_ICMS_OP_CONV_SAIDA, VL_UNIT_ICMS_ST_CONV_REST, VL_UNIT_FCP_ST_CONV_REST,
 * VL_UNIT_ICMS_ST_CONV_COMPL, VL_UNIT_FCP_ST_CONV_COMPL de C181 é NÃO_DEVE_EXISTIR
 * 
 * SE (terceiroCaractereCodMotRespCompl = 6): VL_UNIT_ICMS_ST_CONV_COMPL,
 * VL_UNIT_FCP_ST_CONV_COMPL de C181 é OBRIGATORIO
 * VL_UNIT_ICMS_OP_CONV_SAIDA, VL_UNIT_ICMS_ST_CONV_REST, VL_UNIT_FCP_ST_CONV_REST de C181 é NÃO_DEVE_EXISTIR
 * 
 * SE (terceiroCaractereCodMotRespCompl = 7): VL_UNIT_ICMS_ST_CONV_COMPL,
 * VL_UNIT_FCP_ST_CONV_COMPL de C181 é OBRIGATORIO VL_UNIT_ICMS_ST_CONV_REST,
 * VL_UNIT_FCP_ST_CONV_REST de C181 é NÃO_DEVE_EXISTIR
 * 
 * SE (terceiroCaractereCodMotRespCompl = 8): VL_UNIT_ICMS_ST_CONV_REST,
 * VL_UNIT_FCP_ST_CONV_REST de C181 é OBRIGATORIO VL_UNIT_ICMS_OP_CONV_SAIDA,
 * VL_UNIT_ICMS_ST_CONV_COMPL, VL_UNIT_FCP_ST_CONV_COMPL de C181 é
 * NÃO_DEVE_EXISTIR
 * 
 * Quando algum dos valores de estoque informados estiver preenchido, os campos
 * de estoque correspondentes passam a ser OBRIGATORIO.
 */
public class RegraObrigatoriedadeCodMotRespCompl_15001_V1 extends
		RegraModificadoraObrigatoriedade {

	/**
	 * Child-record rules for C181. The methods here only replace it with a new empty map, and it
	 * goes to the modifier without any entries being added.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC181 = null;
	/**
	 * Maps a C181 field name to its required or forbidden status. It is rebuilt for each record by
	 * resetaObrigatoriedades and then the helper.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC181 = null;

	/**
	 * Raw COD_MOT_REST_COMPL of the last parsed record.
	 */
	private static String codMotivoRestituicao = "";
	/**
	 * The single character that selects the rule set. It stays "" for an empty or short code, and
	 * "" selects no rule.
	 */
	protected static String terceiroCaractercodMotivoRestituicao = "";

	// VARIAVEIS
	private static String C13VlUnitICMSOPEstoqueConvsaida;
	/**
	 * This field, the one above and those below hold the record's unit values after their setters
	 * have normalized them. The helper tests C13 to C17 for emptiness to decide whether the stock
	 * fields become mandatory.
	 */
	private static String C14VlJUnitIcmsStEstoqueConvSaida;
	private static String C15VlUnitFCPICMSSTEstoqueConvSaida;
	private static String C16VlUnitICMSOperacaoConvSaida;
	private static String C17VlUnitICMSOPConvSaida;
	private static String C18VlUnitIcmsStConvRest;
	private static String C19VlUnitFCPSTConvRest;
	private static String C20VlUnitICMSSTConvCompl;
	private static String C21VlUnitFCPSTConvCompl;

	/**
	 * REG of the last parsed record. A modifier is returned only when it equals "C181".
	 */
	private static String idReg = "";
	
	/**
	 * Starts as the general message id and is overwritten by the helper. It is static and
	 * resetaObrigatoriedades does not restore it, so it keeps the last id assigned until the next
	 * assignment.
	 */
	protected static String idMensagemErro = MensagensValidador.MSG_OBRIGATORIEDADE_COD_MOT_RESP_COMPL_GERAL.name();

	// construtor
	@Inject
	public RegraObrigatoriedadeCodMotRespCompl_15001_V1(
			DescritorEscrituracao descritor) {
		// The maps are set before the dispatch so the helper has maps to write into.
		this.setObrigatoriedadeFilhosC181(new HashMap<String, EnumTipoObrigatoriedadeRegistro>());
		this.setObrigatoriedadeCamposC181(new HashMap<String, EnumTipoObrigatoriedadeCampo>());

		// C181 *************************
		MetadadosRegistro registroC181 = descritor
				.getMetadadosRegistro("C181");

		// Uses whatever third character the static field holds at construction time. For the first
		// instance this is "", so no rule is applied and both maps stay empty.
		defineObrigatoriedadeCamposeFilhosC181(registroC181);

	}

	/**
	 * Always reports that the rule applies. Its real effect is rebuilding the shared maps and
	 * message id for the given record.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {

		boolean resultado = true;

		// reseta os dados que possam ter sido armazenados anteriormente
		this.resetaObrigatoriedades();

		// Parsing must come after the reset and before the dispatch. Otherwise rules from the
		// previous record would stay in the maps, or the dispatch would read the previous record's
		// motive code.
		this.parse(registro);

		MetadadosRegistro registroC181 = this.descritor
				.getMetadadosRegistro("C181");
		defineObrigatoriedadeCamposeFilhosC181(registroC181);

		return resultado;
	}

	/**
	 * Copies the values the rules need from the record into static fields. It calls getValor on
	 * the result of getCampo for each name, with no null check in between.
	 */
	protected void parse(Registro registro) {

		idReg = registro.getCampo("REG").getValor();

		codMotivoRestituicao = registro.getCampo("COD_MOT_REST_COMPL")
				.getValor();
		// The character at index 2 is taken only when the code is non-empty and longer than three
		// characters. For example, "AB6XY" gives "6", while the three-character code "AB6" gives
		// "".
		terceiroCaractercodMotivoRestituicao = !Campo
				.verificaVazio(codMotivoRestituicao)
				&& codMotivoRestituicao.length() > 3 ? codMotivoRestituicao
				.substring(2, 3) : "";

		// Each setter stores an empty value as "", so the helper's emptiness checks see one form.
		setC13VlUnitICMSOPEstoqueConvsaida(registro.getCampo(
				"VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA").getValor());
		setC14VlJUnitIcmsStEstoqueConvSaida(registro.getCampo(
				"VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA").getValor());
		setC15VlUnitFCPICMSSTEstoqueConvSaida(registro.getCampo(
				"VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA").getValor());
		setC16VlUnitICMSOperacaoConvSaida(registro.getCampo(
				"VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA").getValor());
		setC17VlUnitICMSOPConvSaida(registro.getCampo("VL_UNIT_ICMS_OP_CONV_SAIDA")
				.getValor());
		setC18VlUnitIcmsStConvRest(registro
				.getCampo("VL_UNIT_ICMS_ST_CONV_REST").getValor());
		setC19VlUnitFCPSTConvRest(registro
				.getCampo("VL_UNIT_FCP_ST_CONV_REST").getValor());
		setC20VlUnitICMSSTConvCompl(registro.getCampo(
				"VL_UNIT_ICMS_ST_CONV_COMPL").getValor());
		setC21VlUnitFCPSTConvCompl(registro.getCampo(
				"VL_UNIT_FCP_ST_CONV_COMPL").getValor());

	}

	/**
	 * Calls the helper with the same character when it is 5, 6, 7 or 8. Any other value, including
	 * "", leaves the maps as they are. The ifs are independent, but at most one can match because
	 * the value is one string.
	 */
	protected static void defineObrigatoriedadeCamposeFilhosC181(
			MetadadosRegistro registroC181) {

		if (terceiroCaractercodMotivoRestituicao.equals("5")) {

			RegraObrigatoriedadeCodMotRespCompl("5");

		}
		if (terceiroCaractercodMotivoRestituicao.equals("6")) {

			RegraObrigatoriedadeCodMotRespCompl("6");

		}
		if (terceiroCaractercodMotivoRestituicao.equals("7")) {

			RegraObrigatoriedadeCodMotRespCompl("7");

		}
		if (terceiroCaractercodMotivoRestituicao.equals("8")) {

			RegraObrigatoriedadeCodMotRespCompl("8");

		}
	}// end defineObrigatoriedadeCamposeFilhosC181()

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {

		// The modifier is built from the current static maps and message id, so it carries the
		// rules of the record most recently parsed.
		if (idReg.equals("C181")) {

			return new ModificadorObrigatoriedade("C181",
					getObrigatoriedadeFilhosC181(), getObrigatoriedadeCamposC181(), idMensagemErro);

		} else {
			// Records other than C181 get no modifier.
			return null;
		}
	}

	/**
	 * Writes the field rules for one motive character into the fields map. Most branches also set
	 * the message id; branch 6 sets it only when its stock condition holds. The stock fields
	 * become OBRIGATORIO only when one of the values the branch checks is filled.
	 */
	private static void RegraObrigatoriedadeCodMotRespCompl(
			String parametroTerceiroCaractereCodMotRespCompl) {

		if (parametroTerceiroCaractereCodMotRespCompl.equals("5")) {

			// Motive 5 forbids six fields: the value on the operation, the output value, both
			// restitution values and both complement values.
			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_OP_CONV_SAIDA");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_OP_CONV_SAIDA",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_ST_CONV_REST");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_CONV_REST",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_FCP_ST_CONV_REST");
			getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ST_CONV_REST",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_ST_CONV_COMPL");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_CONV_COMPL",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_FCP_ST_CONV_COMPL");
			getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ST_CONV_COMPL",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			// Any one filled stock value makes all three stock fields mandatory. For example, a
			// record with only VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA filled gets OBRIGATORIO for that
			// field and for the other two.
			if (!Campo.verificaVazio(getC13VlUnitICMSOPEstoqueConvsaida())
					|| !Campo.verificaVazio(getC14VlJUnitIcmsStEstoqueConvSaida())
					|| !Campo.verificaVazio(getC15VlUnitFCPICMSSTEstoqueConvSaida())) {

				getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

				getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

				getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

			}
			// Assigned whether or not the stock check matched.
			idMensagemErro = MensagensValidador.MSG_OBRIGATORIEDADE_COD_MOT_RESP_COMPL_5.name();

		}// end if 5

		// Motive 6 requires the two complement fields and forbids the output value and the two
		// restitution fields. It sets no rule for VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA unless the
		// condition below holds.
		if (parametroTerceiroCaractereCodMotRespCompl.equals("6")) {

			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_ST_CONV_COMPL");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_CONV_COMPL",
					EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_FCP_ST_CONV_COMPL");
			getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ST_CONV_COMPL",
					EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_OP_CONV_SAIDA");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_OP_CONV_SAIDA",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_ST_CONV_REST");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_CONV_REST",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_FCP_ST_CONV_REST");
			getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ST_CONV_REST",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
			
			// VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA also counts as a trigger here. When any of the
			// four values is filled, it is made mandatory along with the three stock fields.
			if (!Campo.verificaVazio(getC13VlUnitICMSOPEstoqueConvsaida())
					|| !Campo.verificaVazio(getC14VlJUnitIcmsStEstoqueConvSaida())
					|| !Campo.verificaVazio(getC15VlUnitFCPICMSSTEstoqueConvSaida())
					|| !Campo.verificaVazio(getC16VlUnitICMSOperacaoConvSaida())) {

				getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

				getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

				getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

				getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
				
				// The motive 6 message id is assigned only inside this condition. When none of the
				// four values is filled, idMensagemErro keeps the value it already had.
				idMensagemErro = MensagensValidador.MSG_OBRIGATORIEDADE_COD_MOT_RESP_COMPL_6.name();

			}

		}// end if 6

		if (parametroTerceiroCaractereCodMotRespCompl.equals("7")) {

			// VL_UNIT_ICMS_ST_CONV_COMPL e VL_UNIT_FCP_ST_CONV_COMPL de C181
			// é OBRIGATORIO

			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_ST_CONV_COMPL");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_CONV_COMPL",
					EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_FCP_ST_CONV_COMPL");
			getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ST_CONV_COMPL",
					EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

			// VL_UNIT_ICMS_ST_CONV_REST e VL_UNIT_FCP_ST_CONV_REST de C181 é
			// NÃO_DEVE_EXISTIR

			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_ST_CONV_REST");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_CONV_REST",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_FCP_ST_CONV_REST");
			getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ST_CONV_REST",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			// For motive 7 the only trigger is VL_UNIT_ICMS_OP_CONV_SAIDA, a field this branch
			// gives no rule of its own. When it is filled, only the three stock fields become
			// mandatory; VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA is left without a rule.
			if (!Campo.verificaVazio(getC17VlUnitICMSOPConvSaida()) ) {

				getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

				getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

				getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

			}
			idMensagemErro = MensagensValidador.MSG_OBRIGATORIEDADE_COD_MOT_RESP_COMPL_7.name();

		}// end if 7

		// Motive 8 is the mirror of motive 7: the restitution pair is required and the complement
		// pair is forbidden, and the output value is forbidden as well.
		if (parametroTerceiroCaractereCodMotRespCompl.equals("8")) {

			// VL_UNIT_ICMS_ST_CONV_REST e VL_UNIT_FCP_ST_CONV_REST de C181 é
			// OBRIGATORIO

			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_ST_CONV_REST");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_CONV_REST",
					EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_FCP_ST_CONV_REST");
			getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ST_CONV_REST",
					EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

			// VL_UNIT_ICMS_OP_CONV_SAIDA, VL_UNIT_ICMS_ST_CONV_COMPL,
			// VL_UNIT_FCP_ST_CONV_COMPL de C181 é
			// NÃO_DEVE_EXISTIR

			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_OP_CONV_SAIDA");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_OP_CONV_SAIDA",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_ST_CONV_COMPL");
			getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_CONV_COMPL",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			getObrigatoriedadeCamposC181().remove("VL_UNIT_FCP_ST_CONV_COMPL");
			getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ST_CONV_COMPL",
					EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

			// Same trigger set and result as motive 6: any of the four values being filled makes
			// all four fields mandatory.
			if (!Campo.verificaVazio(getC13VlUnitICMSOPEstoqueConvsaida())
					|| !Campo.verificaVazio(getC14VlJUnitIcmsStEstoqueConvSaida())
					|| !Campo.verificaVazio(getC15VlUnitFCPICMSSTEstoqueConvSaida())
					|| !Campo.verificaVazio(getC16VlUnitICMSOperacaoConvSaida())) {

				getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA");
				getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

				getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA");
				getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

				getObrigatoriedadeCamposC181().remove("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA");
				getObrigatoriedadeCamposC181().put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

				getObrigatoriedadeCamposC181().remove("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA");
				getObrigatoriedadeCamposC181().put("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA",
						EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

			}

			// Assigned whether or not the stock check matched, as in motives 5 and 7.
			idMensagemErro = MensagensValidador.MSG_OBRIGATORIEDADE_COD_MOT_RESP_COMPL_8.name();

		}// end if 8

	}// end RegraObrigatoriedadeCodMotRespCompl

	/**
	 * Replaces both static maps with new empty ones. The message id and the parsed values are left
	 * untouched.
	 */
	public void resetaObrigatoriedades() {
		this.setObrigatoriedadeFilhosC181(new HashMap<String, EnumTipoObrigatoriedadeRegistro>());
		this.setObrigatoriedadeCamposC181(new HashMap<String, EnumTipoObrigatoriedadeCampo>());
	}

	/**
	 * These accessors read and replace the shared static maps. A setter swaps the whole map, so
	 * the change is seen through every instance.
	 */
	public static HashMap<String, EnumTipoObrigatoriedadeRegistro> getObrigatoriedadeFilhosC181() {
		return obrigatoriedadeFilhosC181;
	}

	public static void setObrigatoriedadeFilhosC181(
			HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos) {
		obrigatoriedadeFilhosC181 = obrigatoriedadeFilhos;
	}

	public static HashMap<String, EnumTipoObrigatoriedadeCampo> getObrigatoriedadeCamposC181() {
		return obrigatoriedadeCamposC181;
	}

	public static void setObrigatoriedadeCamposC181(
			HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos) {
		obrigatoriedadeCamposC181 = obrigatoriedadeCampos;
	}

	public static String getC13VlUnitICMSOPEstoqueConvsaida() {
		return C13VlUnitICMSOPEstoqueConvsaida;
	}

	/**
	 * Stores "" when Campo.verificaVazio reports the input as empty, and otherwise the input
	 * itself. Every value setter below follows the same pattern.
	 */
	public static void setC13VlUnitICMSOPEstoqueConvsaida(
			String c13VlUnitICMSOPEstoqueConvsaida) {
		C13VlUnitICMSOPEstoqueConvsaida = !Campo
				.verificaVazio(c13VlUnitICMSOPEstoqueConvsaida) ? c13VlUnitICMSOPEstoqueConvsaida
				: "";

	}

	public static String getC14VlJUnitIcmsStEstoqueConvSaida() {
		return C14VlJUnitIcmsStEstoqueConvSaida;
	}

	public static void setC14VlJUnitIcmsStEstoqueConvSaida(
			String c14VlJUnitIcmsStEstoqueConvSaida) {
		C14VlJUnitIcmsStEstoqueConvSaida = !Campo
				.verificaVazio(c14VlJUnitIcmsStEstoqueConvSaida) ? c14VlJUnitIcmsStEstoqueConvSaida
				: "";

	}

	public static String getC15VlUnitFCPICMSSTEstoqueConvSaida() {
		return C15VlUnitFCPICMSSTEstoqueConvSaida;
	}

	public static void setC15VlUnitFCPICMSSTEstoqueConvSaida(
			String c15VlUnitFCPICMSSTEstoqueConvSaida) {
		C15VlUnitFCPICMSSTEstoqueConvSaida = !Campo
				.verificaVazio(c15VlUnitFCPICMSSTEstoqueConvSaida) ? c15VlUnitFCPICMSSTEstoqueConvSaida
				: "";

	}

	public static String getC16VlUnitICMSOperacaoConvSaida() {
		return C16VlUnitICMSOperacaoConvSaida;
	}

	public static void setC16VlUnitICMSOperacaoConvSaida(
			String c16VlUnitICMSOperacaoConvSaida) {
		C16VlUnitICMSOperacaoConvSaida = !Campo
				.verificaVazio(c16VlUnitICMSOperacaoConvSaida) ? c16VlUnitICMSOperacaoConvSaida
				: "";

	}

	public static String getC17VlUnitICMSOPConvSaida() {
		return C17VlUnitICMSOPConvSaida;
	}

	/**
	 * C17 is the only value that the motive 7 branch inspects.
	 */
	public static void setC17VlUnitICMSOPConvSaida(String c17VlUnitICMSOPConvSaida) {
		C17VlUnitICMSOPConvSaida = !Campo
				.verificaVazio(c17VlUnitICMSOPConvSaida) ? c17VlUnitICMSOPConvSaida
				: "";

	}

	public static String getC18VlUnitIcmsStConvRest() {
		return C18VlUnitIcmsStConvRest;
	}

	/**
	 * C18 and C19 hold the restitution values that motive 8 requires and motives 5, 6 and 7
	 * forbid.
	 */
	public static void setC18VlUnitIcmsStConvRest(String c18VlUnitIcmsStConvRest) {
		C18VlUnitIcmsStConvRest = !Campo
				.verificaVazio(c18VlUnitIcmsStConvRest) ? c18VlUnitIcmsStConvRest
				: "";

	}

	public static String getC19VlUnitFCPSTConvRest() {
		return C19VlUnitFCPSTConvRest;
	}

	public static void setC19VlUnitFCPSTConvRest(String c19VlUnitFCPSTConvRest) {
		C19VlUnitFCPSTConvRest = !Campo
				.verificaVazio(c19VlUnitFCPSTConvRest) ? c19VlUnitFCPSTConvRest
				: "";

	}

	public static String getC20VlUnitICMSSTConvCompl() {
		return C20VlUnitICMSSTConvCompl;
	}

	/**
	 * C20 and C21 hold the complement values that motives 6 and 7 require and motives 5 and 8
	 * forbid.
	 */
	public static void setC20VlUnitICMSSTConvCompl(
			String c20VlUnitICMSSTConvCompl) {
		C20VlUnitICMSSTConvCompl = !Campo
				.verificaVazio(c20VlUnitICMSSTConvCompl) ? c20VlUnitICMSSTConvCompl
				: "";

	}

	public static String getC21VlUnitFCPSTConvCompl() {
		return C21VlUnitFCPSTConvCompl;
	}

	public static void setC21VlUnitFCPSTConvCompl(
			String c21VlUnitFCPSTConvCompl) {
		C21VlUnitFCPSTConvCompl = !Campo
				.verificaVazio(c21VlUnitFCPSTConvCompl) ? c21VlUnitFCPSTConvCompl
				: "";

	}

}

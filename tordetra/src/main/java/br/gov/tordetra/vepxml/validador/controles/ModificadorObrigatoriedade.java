package br.gov.tordetra.vepxml.validador.controles;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

/**
 * Mudança de obrigatoriedade imposta por um registro (a origem) aos seus registros descendentes e aos
 * seus próprios campos, enquanto ele for o ascendente em vigor na leitura.
 */
public class ModificadorObrigatoriedade implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String idRegOrigem;
	private final Map<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeRegistrosFilhos;
	private final Map<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos;
	private final String mensagemErro;
	private final boolean manterObrigatoriedade;

	/**
	 * @param idRegOrigem o registro que impõe a mudança
	 * @param obrigatoriedadeRegistrosFilhos nova obrigatoriedade por id de registro descendente
	 * @param obrigatoriedadeCampos nova obrigatoriedade por id de campo do registro de origem
	 * @param mensagemErro id da mensagem da inconsistência quando a nova obrigatoriedade não é cumprida
	 */
	public ModificadorObrigatoriedade(String idRegOrigem, Map<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeRegistrosFilhos,
			Map<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos, String mensagemErro) {
		// manterObrigatoriedade defaults to false, so fields of a child made optional do not keep
		// the descriptor's obrigatoriedade.
		this(idRegOrigem, obrigatoriedadeRegistrosFilhos, obrigatoriedadeCampos, mensagemErro, false);
	}

	/**
	 * @param manterObrigatoriedade quando verdadeiro, os campos de um filho tornado facultativo mantêm a
	 *            obrigatoriedade do descritor
	 */
	public ModificadorObrigatoriedade(String idRegOrigem, Map<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeRegistrosFilhos,
			Map<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos, String mensagemErro, boolean manterObrigatoriedade) {
		this.idRegOrigem = idRegOrigem;
		// Null maps become empty, so lookups return null instead of failing. Non-null maps are
		// kept by reference, and later changes by the caller show through.
		this.obrigatoriedadeRegistrosFilhos = obrigatoriedadeRegistrosFilhos == null
				? new HashMap<String, EnumTipoObrigatoriedadeRegistro>() : obrigatoriedadeRegistrosFilhos;
		this.obrigatoriedadeCampos = obrigatoriedadeCampos == null
				? new HashMap<String, EnumTipoObrigatoriedadeCampo>() : obrigatoriedadeCampos;
		this.mensagemErro = mensagemErro;
		this.manterObrigatoriedade = manterObrigatoriedade;
	}

	public String pegaIdRegOrigem() {
		return idRegOrigem;
	}

	public String pegaMensagemErro() {
		return mensagemErro;
	}

	/** A nova obrigatoriedade do registro descendente; null se o modificador não o altera. */
	public EnumTipoObrigatoriedadeRegistro pegaObrigatoriedadeModificadaRegistroFilho(String idRegistro) {
		return obrigatoriedadeRegistrosFilhos.get(idRegistro);
	}

	/** A nova obrigatoriedade do campo do registro de origem; null se o modificador não o altera. */
	public EnumTipoObrigatoriedadeCampo pegaObrigatoriedadeModificadaCampo(String idCampo) {
		return obrigatoriedadeCampos.get(idCampo);
	}

	/**
	 * True only when the five-argument constructor received true. The name is kept as declared.
	 */
	public boolean isManterObrigatriedade() {
		return manterObrigatoriedade;
	}

	@Override
	public String toString() {
		// manterObrigatoriedade is not part of this text.
		return "ModificadorObrigatoriedade[" + idRegOrigem + ", registros=" + obrigatoriedadeRegistrosFilhos + ", campos="
				+ obrigatoriedadeCampos + ", mensagem=" + mensagemErro + "]";
	}
}

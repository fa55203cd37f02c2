/*
 * Marks the COD_PART, SUB and COD_ITEM fields of the record being read as NAO_DEVE_EXISTIR when
 * its COD_MOD is 55, 57, 63, 65 or 67. regraSeAplica reads REG and COD_MOD into static fields,
 * rebuilds the static field map from the descriptor metadata for that REG, and reports whether the
 * model matches. getModificadorObrigatoriedade then wraps that map with an empty child map.
 * Because the map, REG and COD_MOD are static, every instance shares them, and
 * getModificadorObrigatoriedade reflects the last record passed to regraSeAplica.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class RegraControleObrigatoriedadeCamposPorCodMod extends RegraModificadoraObrigatoriedade {

	/**
	 * Maps field id to requirement for the current record; it is replaced with a fresh map on each
	 * regraSeAplica call, so entries never carry over between records.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposDoRegistro;
	private static String idReg = "";
	private static String codMod = "";
	private static String idMensagemErro = MensagensValidador.MSG_REGRA_CONTROLE_OBRIGATORIEDADE_CAMPOS_POR_COD_MOD.name();
	
	@Inject
	public RegraControleObrigatoriedadeCamposPorCodMod(DescritorEscrituracao descritor){
		setObrigatoriedadeCamposDoRegistro(new HashMap<String, EnumTipoObrigatoriedadeCampo>());
		// idReg holds whatever the last parsed record set, starting empty; if the lookup gives
		// null, defineObrigatoriedadeCamposDoRegistro leaves the map empty.
		MetadadosRegistro registro = descritor.getMetadadosRegistro(idReg);
		defineObrigatoriedadeCamposDoRegistro(registro);
	}
	
	private static void defineObrigatoriedadeCamposDoRegistro(MetadadosRegistro registro){
		if (registro != null) {
			List<MetadadosCampo> listaCampos = registro.getMetadadosCampos();
			for (MetadadosCampo elementoCampo : listaCampos) {
				// Dessa forma, eh adicionado somente os campos [COD_PART, SUB, COD_ITEM]
				if( elementoCampo.getId().matches("COD_PART|SUB|COD_ITEM") ){
					getObrigatoriedadeCamposDoRegistro().put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
				}
			}
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro){
		resetaObrigatoriedades();
		parse(registro);
		MetadadosRegistro registroCandidato = descritor.getMetadadosRegistro(idReg);
		defineObrigatoriedadeCamposDoRegistro(registroCandidato);
		// The regex must match the whole string, so "5" or "550" does not apply; only these five
		// exact codes do.
		if (codMod.matches("55|57|63|65|67")) {
			return true;
		}
		return false;
		
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		return new ModificadorObrigatoriedade(
				idReg,
				new HashMap(),
				getObrigatoriedadeCamposDoRegistro(),
				idMensagemErro);
	}

	private void parse(Registro registro){
		idReg = registro.getCampo("REG").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
	}

	public void resetaObrigatoriedades() {
		setObrigatoriedadeCamposDoRegistro(new HashMap<String, EnumTipoObrigatoriedadeCampo>());
	}

	public static HashMap<String, EnumTipoObrigatoriedadeCampo> getObrigatoriedadeCamposDoRegistro() {
		return obrigatoriedadeCamposDoRegistro;
	}

	public static void setObrigatoriedadeCamposDoRegistro(
			HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposDoRegistro) {
		RegraControleObrigatoriedadeCamposPorCodMod.obrigatoriedadeCamposDoRegistro = obrigatoriedadeCamposDoRegistro;
	}

}

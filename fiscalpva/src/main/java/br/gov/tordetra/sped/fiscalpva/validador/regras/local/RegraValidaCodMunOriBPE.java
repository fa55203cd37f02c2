/*
 * Checks that, for COD_MOD 63, COD_MUN_ORIG names a municipality of the state given in
 * Registro0000; the class is marked deprecated. The state abbreviation is turned into its code
 * through UFCodigoSigla, and that code selects the municipality list in CodMun.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMun;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RegraValidaCodMunOriBPE extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String codMod;
	
	private String codMunOrig;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// An empty COD_MOD means no check, and any model other than 63 is also accepted.
		if (Campo.verificaVazio(codMod)) {
			return inconsistencias;
		}
		if (codMod.equals("63")) {
			codMunOrig = registro.getCampo("COD_MUN_ORIG").getValor();
			try {
				// Expects Registro0000 in the session and its UF to be present in UFCodigoSigla.
				Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
				String ufReg0000 = registro0000.getCampo("UF").getValor();
				IItemDataSourceComValidade itemCodigoSigla = UFCodigoSigla.getsingleton().getItemPelaSigla(ufReg0000);
				List<IItemDataSourceComValidade> municipios = 
					CodMun.getsingleton().getMunicipiosDoEstado(itemCodigoSigla.getCodigo());
				for (IItemDataSourceComValidade municipipo : municipios) {
					// matches treats COD_MUN_ORIG as a regular expression over the whole code; for
					// a value made only of digits this is exact equality, and the first match
					// accepts the record.
					if (municipipo.getCodigo().matches(codMunOrig)) {
						return inconsistencias;
					}
				}
				inconsistencias.add(getInconsistencia(registro));
			} catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
			}
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		codMod = registro.getCampo("COD_MOD").getValor();
		codMunOrig = registro.getCampo("COD_MUN_ORIG").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_VALIDA_COD_MUN_ORI_BPE.name();
		Campo campo = registro.getCampo("COD_MUN_ORIG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array rather than null.
		String[] outrosCampos = new String[]{};
		return outrosCampos;
	}
}

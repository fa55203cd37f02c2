/*
 * Checks, after all records are read, the 0010 and 0000 records kept in the session and adds at
 * most one warning, on the HASH_ECF_ANTERIOR field of 0010. The warning is raised when the
 * previous ECF hash is empty, FORMA_TRIB equals 1, IND_SIT_INI_PER is 0, 3, 5 or 6, and DT_INI is
 * not a fixed value. Before returning the warning, getInconsistencia writes a 9100 entry through
 * inserirRegistro9100.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

/**
 * Verifica se o declarante recuperou a última declaração que foi entregue
 *
 */
public class RegraEcfAnteriorNaoRecuperadaV2 extends ValidadorAbstratoEcf
		implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Records come from the session by key; no query is run.
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String hash = reg0010.getCampo("HASH_ECF_ANTERIOR").getValor();
		String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
		String indSitIniPer = reg0000.getCampo("IND_SIT_INI_PER").getValor();
		String dtIni = reg0000.getCampo("DT_INI").getValor();

		// Each alternative must match the whole value. Example: empty hash, FORMA_TRIB 1 and
		// IND_SIT_INI_PER 5, with another DT_INI, gives one warning; IND_SIT_INI_PER 2 gives none.
		if (Campo.verificaVazio(hash) && formaTrib.equals("1") && indSitIniPer.matches("0|3|5|6") && !dtIni.equals("01012014")) {
			inconsistencias.add(getInconsistencia(reg0010));
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ECF_ANTERIOR_NAO_RECUPERADA_V2.name();
		Campo campo = registro.getCampo("HASH_ECF_ANTERIOR");
		// The rule id carries no V2 suffix, unlike the message id above.
		String idRegra = "REGRA_ECF_ANTERIOR_NAO_RECUPERADA";
		inserirRegistro9100(idRegra, idMsg, campo, registro, null);
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}

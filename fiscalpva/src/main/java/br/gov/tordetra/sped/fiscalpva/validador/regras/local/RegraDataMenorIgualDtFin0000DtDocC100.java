/*
 * Checks that DT_DOC of a record is on or before DT_FIN of the Registro0000 object held in the
 * session, and skips records whose COD_SIT is 08. validarRegistro reads DT_FIN first, then parse
 * loads DT_DOC and COD_SIT into fields. The early returns decide whether the date comparison runs
 * at all. Errors use the same message id as the 0000 base class.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe para data menor ou igual a data final do registro 0000 para o registro C100, caso possuir o campo COD_SIT diferente de 08.
 */
public class RegraDataMenorIgualDtFin0000DtDocC100 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String dtDoc;
	private String codSit;
	/**
	 * Public and mutable, but getInconsistencia names DT_DOC directly, so changing campoDtDoc
	 * changes only which field is read, not where the error points.
	 */
	public String campoDtDoc = "DT_DOC";
	public String campoCodSit = "COD_SIT";

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Registro0000 must already be in the session; a null entry makes the next line throw.
		Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();

		this.parse(registro);

		// If either field is empty, no check runs: for example, an empty COD_SIT with any DT_DOC
		// returns an empty list.
		if (Campo.verificaVazio(this.codSit) || Campo.verificaVazio(this.dtDoc)) {
			return inconsistencias;
		}
		// This is an exact string match, so "08" skips the check while "8" or " 08" does not.
		if (this.codSit.equals("08")) {
			return inconsistencias;
		}

		if ( !UtilData.data1MenorIgualData2(dtDoc, dtFin0000)) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.dtDoc = registro.getCampo(this.campoDtDoc).getValor();
		this.codSit = registro.getCampo(this.campoCodSit).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DATA_MENOR_IGUAL_DT_FIN_0000.name();
		Campo campo = registro.getCampo("DT_DOC");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
}

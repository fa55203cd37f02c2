/*
 * Template for rules that reject a record whose start date is later than its end date: subclasses
 * name the two fields and build the inconsistency, and validarRegistro reads both values, compares
 * them and asks the subclass for the inconsistency when needed.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RegraDtIniMaiorDtFinAbstrata extends RegraRegistro{
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		{

			// Variáveis a serem utilizadas no metodo
			String dtIni;
			String dtFin;

			// Pega o valor do campo do registro
			dtIni = registro.getCampo(getNomeCampoDtIni()).getValor();
			dtFin = registro.getCampo(getNomeCampoDtFin()).getValor();

			// Se a data não estiver preenchida, não valida
			if (Campo.verificaVazio(dtIni) || Campo.verificaVazio(dtFin)) {
				// If either date is empty the comparison is skipped and no inconsistency is
				// produced.
				return inconsistencias;
			} else if (UtilData.data1MaiorData2(dtIni, dtFin)) {
				// data1MaiorData2 is strict, so equal start and end dates pass; only a start
				// strictly after the end adds one inconsistency.
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	protected abstract Inconsistencia getInconsistencia(Registro registro);

	protected abstract String getNomeCampoDtIni();

	protected abstract String getNomeCampoDtFin();	
}

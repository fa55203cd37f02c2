/*
 * Compares the year of one date field of a record with the year of DT_INI in the Registro0000 held
 * in the session. Subclasses choose the field through getCampoData. An empty date yields no error,
 * and a different year yields one MSG_ANO_DIFERENTE_GERAL inconsistency on that field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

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
 * Verifica se o ano do campo de data informado e o mesmo do DT_INI do registro 0000; campo vazio nao e validado.
 */
public abstract class RegraAnoDiferenteGeralAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public RegraAnoDiferenteGeralAbstrata(){
		
	}
	
	/**
	 * Name of the record field whose year is checked; called twice per validation.
	 */
	public abstract String getCampoData();
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Needs Registro0000 already stored in the session before any record is validated.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String DT_INI_0000 =  registro0000.getCampo("DT_INI").getValor();
		
		String data =  registro.getCampo(getCampoData()).getValor();
		
		// An empty date is skipped.
		if (Campo.verificaVazio(data))
			return inconsistencias;
		
		// The message id is passed as a literal string here.
		if (UtilData.pegaAno(data) != UtilData.pegaAno(DT_INI_0000)) 
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro("MSG_ANO_DIFERENTE_GERAL", registro, registro.getCampo(getCampoData()), null));
				
		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}

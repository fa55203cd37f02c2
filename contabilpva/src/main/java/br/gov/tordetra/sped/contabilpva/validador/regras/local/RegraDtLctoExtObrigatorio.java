/*
 * Reports an error on DT_LCTO_EXT when IND_LCTO is "X" but no date is given, the counterpart of
 * the rule that forbids the date for other indicators; at most one inconsistency is returned per
 * record.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Lançamento extemporâneo necessita preencher a data 
 * */
public class RegraDtLctoExtObrigatorio extends RegraRegistro {
		
	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array rather than null.
		return new String[] {};
	}
		
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>(); 
		
		String indicadorLancamento = registro.getCampo("IND_LCTO").getValor();
		String dataLancamentoExtemporaneo = registro.getCampo("DT_LCTO_EXT").getValor();
		
		// Se o campo 01 (IND_LCTO) = "X" o campo 02 (DT_LCTO_EXT) deve estar preenchido.
		if( StringUtils.equals(indicadorLancamento,"X") && StringUtils.isBlank(dataLancamentoExtemporaneo)) {
			// isBlank counts null, empty and whitespace-only values as missing, so IND_LCTO "X"
			// with DT_LCTO_EXT "   " is reported; the comparison with "X" is case-sensitive, so
			// "x" is not treated as extemporaneous.
			Inconsistencia  inconsistencia = buildInconsistencia(registro);
			// adiciona a lista de inconsistencias
			inconsistencias.add(inconsistencia);

		}
		
		return inconsistencias;

	}
	
	public Inconsistencia buildInconsistencia(Registro registro) {

		String msgId = MensagensValidador.MSG_DT_LCTO_EXT_OBRIGATORIA.name();
		Campo campo  = registro.getCampo("DT_LCTO_EXT");
		
		// The error is tied to DT_LCTO_EXT, the field that must be filled, not to IND_LCTO.
		return FabricaInconsistencia.getSingleton().getErro(msgId, registro, campo, null);

	}
}

/*
 * Reports an error on NIVEL when its value is below 1 or cannot be parsed as an int. Values of 1
 * or more pass with an empty list.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraMaiorQueUm extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		int nivel = 0;
		try{
			// parseInt throws NumberFormatException for empty, non-numeric or out-of-range text,
			// for example "1.5". The catch turns that exception into the same error as a low
			// value.
			nivel = Integer.parseInt(registro.getCampo("NIVEL").getValor());
			// Zero and negative values fail, while 1 is accepted.
			if(nivel < 1){
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro( MensagensValidador.MSG_NIVEL_MAIOR_QUE_UM.name(),
						     registro,
						     registro.getCampo("NIVEL"),
						     null));
			}
		}catch (NumberFormatException e) {
			// Same message and field as the range failure, so a caller cannot tell the two cases
			// apart.
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro( MensagensValidador.MSG_NIVEL_MAIOR_QUE_UM.name(),
				     registro,
				     registro.getCampo("NIVEL"),
				     null));
		}

		return inconsistencias;
	}



}

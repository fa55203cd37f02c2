/*
 * Warns, rather than giving an error, when VL_DEDUCOES_ST is positive while VL_SLD_DEV_ANT_ST is
 * zero. parse stores both raw strings in fields, and validarRegistro skips the record if either
 * one is empty. getInconsistencia builds the warning on VL_DEDUCOES_ST.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraVlDeducoesStMaiorZero extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	private String campoCorrespondente = "VL_DEDUCOES_ST";
	private String vlDeducoesSt;
	private String vlSldDevAntSt;

	@Override
	public Inconsistencia getInconsistencia(Registro registro){
        String idMsg = MensagensValidador.MSG_VL_DEDUCOES_ST_MAIOR_ZERO.name();
        Campo campo = registro.getCampo(campoCorrespondente);


		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	private void parse(Registro registro){
		vlDeducoesSt = registro.getCampo(campoCorrespondente).getValor();
		vlSldDevAntSt = registro.getCampo("VL_SLD_DEV_ANT_ST").getValor();
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro ) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if(Campo.verificaVazio(vlDeducoesSt) || Campo.verificaVazio(vlSldDevAntSt)) {
			return inconsistencias;
		}

		// Example: VL_DEDUCOES_ST 10,00 with VL_SLD_DEV_ANT_ST 0,00 warns, while a negative
		// VL_SLD_DEV_ANT_ST or a zero VL_DEDUCOES_ST does not. compareTo ignores scale, so 0 and
		// 0,00 both count as zero.
		if(Campo.converte2BigDecimal(vlDeducoesSt).compareTo(BigDecimal.ZERO) > 0 && Campo.converte2BigDecimal(vlSldDevAntSt).compareTo(BigDecimal.ZERO) == 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}

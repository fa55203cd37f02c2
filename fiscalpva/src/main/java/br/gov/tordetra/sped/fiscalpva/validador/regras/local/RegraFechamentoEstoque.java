/*
 * Checks the inventory closing balance in one pass, without stored state. validarRegistro reads
 * ESTQ_ESCR, VAL_AJ_PERDA, VAL_AJ_GANHO and FECH_FISICO, and only when all four are filled
 * converts them to BigDecimal. It then requires the physical closing to equal written stock minus
 * losses plus gains, and otherwise reports an error on FECH_FISICO.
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

public class RegraFechamentoEstoque extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String estqEscr =  registro.getCampo("ESTQ_ESCR").getValor();
		String valAjPerda = registro.getCampo("VAL_AJ_PERDA").getValor();
		String valAjGanho = registro.getCampo("VAL_AJ_GANHO").getValor();
		String fechFisico =  registro.getCampo("FECH_FISICO").getValor();
		
		if(!Campo.verificaVazio(estqEscr) && !Campo.verificaVazio(valAjPerda)
				&& !Campo.verificaVazio(valAjGanho) && !Campo.verificaVazio(fechFisico)){
			// Each comma is swapped for a dot, so "12,5" parses as 12.5.
			BigDecimal estqEscrBd = new BigDecimal(estqEscr.replace(',', '.'));
			BigDecimal valAjPerdaBd = new BigDecimal(valAjPerda.replace(',', '.'));
			BigDecimal valAjGanhoBd = new BigDecimal(valAjGanho.replace(',', '.'));
			BigDecimal fechFisicoBd = new BigDecimal(fechFisico.replace(',', '.'));
			
			// FECH_FISICO - ESTQ_ESCR + VAL_AJ_PERDA - VAL_AJ_GANHO must be zero. Stock 100, loss
			// 5, gain 2 and physical 97 give 97 - 100 + 5 - 2 = 0, which passes, and compareTo
			// ignores scale, so 0.00 also counts as zero.
			BigDecimal resultado = fechFisicoBd.subtract(estqEscrBd).add(valAjPerdaBd).subtract(valAjGanhoBd);
			
			if ( (resultado.compareTo(BigDecimal.ZERO)) != 0 ){
				inconsistencias.add(getInconsistencia(registro));
			}
			
			
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_FECHAMENTO_ESTOQUE.name();
		Campo campo = registro.getCampo("FECH_FISICO");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}

/*
 * Checks a Q100 row's running balance: SLD_FIN must equal the previous row's SLD_FIN plus
 * VL_ENTRADA minus VL_SAIDA, within half a unit. validarRegistro parses the three amounts into
 * instance fields, then reads the previous Q100 record and a first-row flag, which must already be
 * in the session under "RegQ100Anterior" and "PrimRegQ100". On a mismatch it reports an error
 * during file import and a warning otherwise.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraSaldoLC extends ValidadorAbstrato implements
												IValidadorEstruturaDoRegistro 
{
	/**
	 * Parse overwrites these fields on each call, so concurrent calls on one instance would
	 * overwrite each other's values.
	 */
	BigDecimal vlEntrada;
	BigDecimal vlSaida;
	BigDecimal sldFinLinhaAnterior;
	BigDecimal sldFin;

	private static final double TOLERANCIA = 0.5;
	
	public List<Inconsistencia> validarRegistro(Registro registro)
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse( registro );

		Registro regQ100Anterior = (Registro) sessao.getObjetoNaSessao("RegQ100Anterior");
		Boolean primRegQ100 = (Boolean) sessao.getObjetoNaSessao("PrimRegQ100");
		 
		// The check runs only when the previous record has an SLD_FIN field. On the first row the
		// previous balance counts as zero, so that row's SLD_FIN must come from its own entries
		// and exits alone.
		if(regQ100Anterior.getCampo("SLD_FIN") != null)
		{
			if(primRegQ100) {
				sldFinLinhaAnterior = BigDecimal.ZERO;
			}
			else {
				sldFinLinhaAnterior = regQ100Anterior.getCampo("SLD_FIN") != null ? 
									(UtilString.isNumero(regQ100Anterior.getCampo("SLD_FIN").getValor()) ? 
											regQ100Anterior.getCampo("SLD_FIN").getBigDecimal(2)
											: BigDecimal.ZERO) 
											: BigDecimal.ZERO;
			}
			
			// Example: previous 100.00, entrada 50.00, saida 30.00 and SLD_FIN 120.40 give 0.40,
			// which is within 0.5 and passes; SLD_FIN 121.00 gives 1.00 and is reported.
			BigDecimal valor = sldFin.subtract(sldFinLinhaAnterior).subtract(vlEntrada).add(vlSaida);
			if(Math.abs(valor.doubleValue()) > 0.5) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}
	
	/**
	 * A missing field or one that UtilString.isNumero rejects becomes zero instead of raising an
	 * exception.
	 */
	private void parse(Registro registro)
	{
		this.vlEntrada = ( registro.getCampo("VL_ENTRADA") != null ? 
				(UtilString.isNumero(registro.getCampo("VL_ENTRADA").getValor()) ? 
						registro.getCampo("VL_ENTRADA").getBigDecimal(2) 
						: BigDecimal.ZERO) 
						: BigDecimal.ZERO );
		
		this.vlSaida = (registro.getCampo("VL_SAIDA") != null ? 
				(UtilString.isNumero(registro.getCampo("VL_SAIDA").getValor()) ?
						registro.getCampo("VL_SAIDA").getBigDecimal(2)
						: BigDecimal.ZERO)
						: BigDecimal.ZERO);
		
		this.sldFin = (registro.getCampo("SLD_FIN") != null ?
				(UtilString.isNumero(registro.getCampo("SLD_FIN").getValor()) ?
						registro.getCampo("SLD_FIN").getBigDecimal(2)
						: BigDecimal.ZERO
				) : BigDecimal.ZERO);
	}
	
	/**
	 * Both branches attach the message to SLD_FIN. Outside an "IMPORTACAO_ARQUIVO" context, a 9100
	 * entry is also inserted before the warning is returned.
	 */
	public Inconsistencia getInconsistencia(Registro registro)
	{
		String contexto = (String) sessao.getObjetoNaSessao("LIVRO_CAIXA");
		
		String idMsg = MensagensValidador.MSG_SALDO_LC.name();
		if(contexto != null 
				&& contexto.equals("IMPORTACAO_ARQUIVO"))
		{
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("SLD_FIN"), null);
		} 
		else 
		{
			String idRegra = "REGRA_SALDO_LC";
			Campo campo = registro.getCampo("SLD_FIN");
			
			UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo,
					registro, descritor, sessao,
					controleOcorrencia, null);
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		}
	}	 
	
	public String[] getOutrosCamposMsg()
	{
		return null;
	}
}

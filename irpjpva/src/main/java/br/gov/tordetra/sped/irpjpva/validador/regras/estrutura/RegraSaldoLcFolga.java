/*
 * Sums VL_ENTRADA and VL_SAIDA over successive Q100 records in the global Registry. validar then
 * compares the last record's SLD_FIN with those totals, allowing a difference of up to one unit.
 * validarRegistro never reports anything; it updates "somaEntradaQ100", "somaSaidaQ100" and
 * "ultimoRegistroQ100", so every Q100 record must pass through it before validar runs. validar
 * stores any inconsistency through the DAO rather than returning it, then deletes Registry
 * entries.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraSaldoLcFolga extends ValidadorAbstrato implements
															IValidadorEstruturaDoRegistro
{

	public List<Inconsistencia> validarRegistro(Registro registro)
	{
		BigDecimal vlEntrada = registro.getCampo("VL_ENTRADA") != null ? ( UtilString.isNumero(registro.getCampo("VL_ENTRADA").getValor()) ? registro.getCampo("VL_ENTRADA").getBigDecimal(2) : BigDecimal.ZERO) : BigDecimal.ZERO;
		BigDecimal vlSaida = registro.getCampo("VL_SAIDA") != null ? (UtilString.isNumero(registro.getCampo("VL_SAIDA").getValor()) ? registro.getCampo("VL_SAIDA").getBigDecimal(2) : BigDecimal.ZERO) : BigDecimal.ZERO;
		
		BigDecimal somaEntrada = BigDecimal.ZERO;
		BigDecimal somaSaida = BigDecimal.ZERO;
		
		// When no last record is stored, the sums start again from zero, and this is how the first
		// Q100 record opens a new total.
		if(Registry.getInstance().get("ultimoRegistroQ100") != null)
		{
			somaEntrada = (BigDecimal) Registry.getInstance().get("somaEntradaQ100");
			somaSaida = (BigDecimal) Registry.getInstance().get("somaSaidaQ100");
		}
		somaEntrada = somaEntrada.add(vlEntrada);
		somaSaida = somaSaida.add(vlSaida);
		Registry.getInstance().set("somaEntradaQ100", somaEntrada);
		Registry.getInstance().set("somaSaidaQ100", somaSaida);
		// Each call replaces the stored record, so only the final Q100 record's SLD_FIN is
		// checked.
		Registry.getInstance().set("ultimoRegistroQ100", registro);
		
		return new ArrayList<Inconsistencia>();
	}
	
	public void validar()
	{
		Registro registro = (Registro) Registry.getInstance().get("ultimoRegistroQ100");
		// No Q100 record has gone through validarRegistro, so there is nothing to compare.
		if(registro == null)
		{
			return;
		}
		
		BigDecimal somaEntrada = (BigDecimal) Registry.getInstance().get("somaEntradaQ100");
		BigDecimal somaSaida = (BigDecimal) Registry.getInstance().get("somaSaidaQ100");
		
		BigDecimal saldoFinal = registro.getCampo("SLD_FIN") != null ? (UtilString.isNumero(registro.getCampo("SLD_FIN").getValor()) ? registro.getCampo("SLD_FIN").getBigDecimal(2) : BigDecimal.ZERO) : BigDecimal.ZERO;
		
		// Example: entries 500.00 and exits 200.00 with a final SLD_FIN of 301.00 give 1.00, which
		// is not above 1 and is accepted; 302.00 gives 2.00 and is stored. No opening balance
		// takes part in this sum.
		BigDecimal calculat = saldoFinal.subtract(somaEntrada);
		calculat = calculat.add(somaSaida);
		
		if ( calculat.abs().compareTo( new BigDecimal(1) ) > 0 )
		{
			// A persistence failure is only printed; the inconsistency is not stored and the
			// Registry entries are deleted anyway.
			try
			{
				persistencia.getInconsistenciaDAO(Inconsistencia.class).inserir(getInconsistencia(registro));
			}
			catch (ExcecaoAcessoPersistencia e)
			{
				e.printStackTrace();
			}
		}
		
		Registry.getInstance().delete("somaEntradaQ100");
		Registry.getInstance().delete("somaEntradaQ100");
		Registry.getInstance().delete("ultimoRegistroQ100");
	}
	
	/**
	 * Returns an error on SLD_FIN when "LIVRO_CAIXA" is "IMPORTACAO_ARQUIVO"; otherwise it inserts
	 * a 9100 entry under REGRA_SALDO_LC_FOLGA and returns a warning.
	 */
	public Inconsistencia getInconsistencia(Registro registro)
	{
		String contexto = (String) sessao.getObjetoNaSessao("LIVRO_CAIXA");
		
		String idMsg = MensagensValidador.MSG_SALDO_LC_FOLGA.name();
		if(contexto != null 
				&& contexto.equals("IMPORTACAO_ARQUIVO"))
		{
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("SLD_FIN"), null);
		} 
		else 
		{
			String idRegra = "REGRA_SALDO_LC_FOLGA";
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

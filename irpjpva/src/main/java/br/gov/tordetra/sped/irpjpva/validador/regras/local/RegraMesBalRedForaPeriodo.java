/*
 * Checks MES_BAL_RED, indexed by month 0 to 11, against the DT_INI to DT_FIN months of the
 * session's Registro0000. It also uses FORMA_TRIB_PER, indexed by quarter. Every month outside the
 * period must hold 0. A month inside the period that holds 0 is flagged unless its quarter's
 * FORMA_TRIB_PER letter is A or P. At most one error is returned, always on MES_BAL_RED. validar
 * adapts the same check to the field-validator interface, returning the first error or a Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraMesBalRedForaPeriodo extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorEstruturaDoRegistro,
		IValidadorCampoEstrutura
{
	/**
	 * Field whose value is checked and to which the error is attached.
	 */
	private String campoCorrespondente = "MES_BAL_RED";
	private String mesBalRed;
	private String formaTribPer;
	private String dtIni0000;
	private String dtFin0000;
	private List<Inconsistencia> inconsistencias;
	/**
	 * Character that every month outside the period must hold.
	 */
	private final String IND_FORA_PERIODO = "0";

	public List<Inconsistencia> validarRegistro(Registro registro)
	{
		// A fresh list on each call; the field keeps only the latest call's result.
		inconsistencias = new ArrayList<Inconsistencia>();
		// Registro0000 is read from the shared session. If it is absent, the check is skipped with
		// no error.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		if (registro0000 == null)
		{
			return inconsistencias;
		}
		dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
		parse(registro);

		if (Campo.verificaVazio(dtIni0000) || Campo.verificaVazio(dtFin0000) || Campo.verificaVazio(mesBalRed) || Campo.verificaVazio(formaTribPer))
		{
			return inconsistencias;
		}

		// Only the month numbers of DT_INI and DT_FIN are used, not the years. If the end month
		// precedes the start month, the loop below adds nothing, so all twelve months count as
		// outside.
		int mesIni = UtilData.pegaMes(dtIni0000);
		int mesFin = UtilData.pegaMes(dtFin0000);
		List<Integer> mesesDentroPeriodo = new ArrayList<Integer>();
		// A modifiable copy is needed because months are removed from it. Indexes are 0-based, so
		// January is 0.
		List<Integer> mesesForaPeriodo = new ArrayList<Integer>(Arrays.asList( new Integer[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 } ));

		// Example: DT_INI in April and DT_FIN in June put indexes 3, 4 and 5 inside, and the other
		// nine outside.
		for (int i = mesIni - 1; i <= mesFin - 1; i++)
		{
			mesesDentroPeriodo.add(i);
			// Integer.valueOf makes remove delete the element equal to i rather than the element
			// at position i.
			mesesForaPeriodo.remove(Integer.valueOf(i));
		}


		for (Integer mesFora : mesesForaPeriodo)
		{
			// The first outside month that does not hold 0 ends the check with a single error.
			if ( !IND_FORA_PERIODO.equals( String.valueOf( mesBalRed.charAt(mesFora) ) ))
			{
				inconsistencias.add(getInconsistencia(registro));
				return inconsistencias;
			}
		}

		for (Integer mesDentro : mesesDentroPeriodo)
		{
			// The 1-based month is passed here, and trim - 1 then indexes FORMA_TRIB_PER by
			// quarter, 0 to 3.
			int trim = UtilData.getTrimestrePeloMes(mesDentro + 1);
			// An inside month may hold 0 only when its quarter's letter is A or P. Any other
			// character in that month passes this test.
			if ( !"A".equals( String.valueOf( formaTribPer.charAt(trim - 1) ) )
			  && !"P".equals( String.valueOf( formaTribPer.charAt(trim - 1) ) )
	          &&  IND_FORA_PERIODO.equals( String.valueOf( mesBalRed.charAt(mesDentro) ) )) {
				inconsistencias.add(getInconsistencia(registro));
				return inconsistencias;
			}
		}
		return inconsistencias;
	}

	private void parse(Registro registro)
	{
		mesBalRed = registro.getCampo(campoCorrespondente).getValor();
		formaTribPer = registro.getCampo("FORMA_TRIB_PER").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro)
	{
		String idMsg = MensagensValidador.MSG_TIPO_FORA_PERIODO.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg()
	{
		return null;
	}


	/**
	 * Protected, so only subclasses or classes in this package can replace the session that
	 * validarRegistro reads Registro0000 from.
	 */
	protected void setSessao( SessaoVep sessao )
	{
		this.sessao = sessao;
	}

	/**
	 * Ignores campo and runs the whole record check, keeping only the first error.
	 */
	public Resultado validar(Campo campo, Registro registro)
	{
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		if ( inconsistencias.size() > 0 )
			return inconsistencias.get(0);
		else
			return new Sucesso();
	}
}

/*
 * Runs the inherited initial-balance check only when record 0000 flags a chart-of-accounts change
 * and the C040 and I030 dates fall in the same fiscal year according to mesmoExercicioSocial.
 * Every gate that fails returns an empty list. getQuery gives the parent the query name to run.
 * Subclasses swap the query, the message or the date comparison.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaSldIniMudaExercEPlano extends RegraSaldoIniInvalido
{
	@Override
	public List<Inconsistencia> validarRegistro( MetadadosRegistro metadadosRegistro ) throws ExcecaoValidacao
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
							 
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		Registro registroC040 = (Registro) sessao.getObjetoNaSessao("RegistroC040");
		Registro registroI030 = (Registro) sessao.getObjetoNaSessao("RegistroI030");
		
		// Only the exact value "1" continues; "0", any other text or a missing record 0000 yields
		// an empty list.
		if ( registro0000 == null || !registro0000.getCampo("IND_MUDANCA_PC").getValor().equals("1") )
			return inconsistencias;
				
		// Se passou por aqui é porque o empreendimento mudou o plano de contas no ano corrente
		
		if ( registroC040 == null || registroI030 == null )
			return inconsistencias;
		
		// Both dates come from the session records read above; a missing C040 or I030 has already
		// ended the check.
		String dtFinEcdRec = registroC040.getCampo("DT_FIN_ECD_REC").getValor();
		String dtExSocial = registroI030.getCampo("DT_EX_SOCIAL").getValor();
		
		try
		{			
			if ( !mesmoExercicioSocial( dtFinEcdRec, dtExSocial ) )
				return inconsistencias;
		} 
		catch ( Exception e ) 
		{
			// Se der exceção, as datas podem ser inválidas, sendo assim, vamos abortar validação
			return inconsistencias;
		}
				
		// Reached only after every gate passes; the parent's result replaces the empty list built
		// above.
		inconsistencias = super.validarRegistro( metadadosRegistro );

		return inconsistencias;	
	}
	
	@Override
	protected String getQuery() 
	{		
		return EnumQueries.REGRA_VALIDA_SLD_INI_MUDA_EXERC_E_PLANO.name();
	}
}

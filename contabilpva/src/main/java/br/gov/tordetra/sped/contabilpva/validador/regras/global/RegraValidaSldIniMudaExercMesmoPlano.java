/*
 * Runs the inherited initial-balance check only when record 0000 marks the chart of accounts as
 * unchanged and the C040 and I030 dates share a fiscal year according to mesmoExercicioSocial. A
 * failed gate, a missing record or an exception from the date comparison each return an empty
 * list. getQuery names the query the parent runs.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaSldIniMudaExercMesmoPlano extends RegraSaldoIniInvalido
{
	@Override
	public List<Inconsistencia> validarRegistro( MetadadosRegistro metadadosRegistro ) throws ExcecaoValidacao
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
							 
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		Registro registroC040 = (Registro) sessao.getObjetoNaSessao("RegistroC040");
		Registro registroI030 = (Registro) sessao.getObjetoNaSessao("RegistroI030");
		
		// Requires the exact value "0", the complement of the change-of-plan rule, so for any one
		// value at most one of the two rules reaches its parent.
		if ( registro0000 == null || !registro0000.getCampo("IND_MUDANCA_PC").getValor().equals("0") )
			return inconsistencias;
				
		// Se passou por aqui é porque o empreendimento NÃO mudou o plano de contas no ano corrente
		
		if ( registroC040 == null || registroI030 == null )
			return inconsistencias;
		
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
				
		// The parent's list replaces the empty one only after all the gates pass.
		inconsistencias = super.validarRegistro( metadadosRegistro );

		return inconsistencias;	
	}
	
	@Override
	protected String getQuery() 
	{		
		return EnumQueries.REGRA_VALIDA_SLD_INI_MUDA_EXERC_MESMO_PLANO.name();
	}
}

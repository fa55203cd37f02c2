/*
 * Runs the MF initial-balance query only after the COLUNA_EXIST probe returns rows for three
 * checks in order: VL_SLD_INI_MF in REG_I155, then VL_SLD_INI_MF in REG_I157, then IND_DC_INI_MF
 * in REG_I157. A probe with no rows stops the chain, and the rule reports nothing. Each row of the
 * final query becomes one error on its VL_SLD_INI field, valued by its first column with a comma
 * decimal, under the same message name as the auxiliary rule. A persistence failure is logged and
 * ends the check with whatever was collected.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraValidaSldIniSomaSldIniI157MF extends RegraGlobal 
{	
	/**
	 * These parameter names are shared by every column probe; the database parameter name BD is
	 * given inline.
	 */
	private static final String TABELA = "TABELA";
	private static final String NOME_COLUNA = "NOME_COLUNA";
	
	public List<Inconsistencia> validarRegistro( MetadadosRegistro metadadosRegistro )
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				
		IIteradorRegistro registros;
		IRegistroDAO registroDao = persistencia.getRegistroDAO();
				
		try 
		{
			// Each probe takes the database name, a table and a column. The list is cleared and
			// refilled before the next probe, so earlier entries never carry over.
			parametros.add( new ParametroCampoValor( "BD", registroDao.getNomeBanco() ) );
			parametros.add( new ParametroCampoValor( TABELA, "REG_I155" ) );
			parametros.add( new ParametroCampoValor( NOME_COLUNA, "VL_SLD_INI_MF" ) );
			
			registros = registroDao.executarPesquisa( EnumQueries.COLUNA_EXIST.toString(), parametros );
			
			// Any returned row lets the chain continue to the next probe.
			if ( registros.hasNext() )
			{
				registros.fechar();
				parametros.clear();
				
				parametros.add( new ParametroCampoValor( "BD", registroDao.getNomeBanco() ) );
				parametros.add( new ParametroCampoValor( TABELA, "REG_I157" ) );
				parametros.add( new ParametroCampoValor( NOME_COLUNA, "VL_SLD_INI_MF" ) );
				
				registros = registroDao.executarPesquisa( EnumQueries.COLUNA_EXIST.toString(), parametros );
				
				if ( registros.hasNext() )
				{
					registros.fechar();
					parametros.clear();

					parametros.add( new ParametroCampoValor( "BD", registroDao.getNomeBanco() ) );
					parametros.add( new ParametroCampoValor( TABELA, "REG_I157" ) );
					parametros.add( new ParametroCampoValor( NOME_COLUNA, "IND_DC_INI_MF" ) );
					
					registros = registroDao.executarPesquisa( EnumQueries.COLUNA_EXIST.toString(), parametros );
					
					if ( registros.hasNext() )
					{
						registros.fechar();
						// The list is not cleared here, so the main query receives the last
						// probe's three parameters: the database, REG_I157 and IND_DC_INI_MF.
						registros = registroDao.executarPesquisa( metadadosRegistro, EnumQueries.REGRA_VALIDA_SLD_INI_SOMA_SLD_INI_I157_MF.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros );
						
						// Column 0 is read by position and shown with a comma in place of the
						// decimal point.
						for ( Registro registro : registros )
							inconsistencias.add( FabricaInconsistencia.getSingleton().getErro( MensagensValidador.MSG_VALIDA_SLD_INI_SOMA_SLD_INI_I157_AUX.name(), registro, registro.getCampo("VL_SLD_INI"), registro.getCampo(0).getValor().replace('.', ',') ));					
					}
				}
					
				// Closes whichever iterator was opened last: the main query's after a full chain,
				// or the probe that returned no rows.
				registros.fechar();
			}
		} 
		catch (ExcecaoAcessoPersistencia e) 
		{
			// A failure in any probe or in the main query lands here, is logged at SEVERE level
			// and is not rethrown.
			LoggerSistema.getLogger().log( Level.SEVERE, e.getMessage(), e );
		}		
		
		return inconsistencias;
	}
	
	/**
	 * Supplies no extra message fields; callers receive null.
	 */
	public String[] getOutrosCamposMsg()
	{
		return null;
	}
}

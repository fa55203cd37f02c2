/*
 * Runs one fixed query over the stored records. Each returned row is reported as an
 * initial-balance error on its VL_SLD_INI field, with the row's first column as the value shown. A
 * persistence failure is logged at SEVERE level, and whatever was gathered before it is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraValidaSldIniSomaSldIniI157 extends RegraGlobal 
{	
	public List<Inconsistencia> validarRegistro( MetadadosRegistro metadadosRegistro )
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IIteradorRegistro registros;
		
		try 
		{
			// The parameter list stays empty; the configured maximum error count is passed along
			// with the query name.
			registros = persistencia.getRegistroDAO().executarPesquisa( metadadosRegistro, EnumQueries.REGRA_VALIDA_SLD_INI_SOMA_SLD_INI_I157.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros );
			
			// Column 0 is read by position, so the query's first selected column is the value
			// shown; its decimal point becomes a comma.
			for ( Registro registro : registros )
				inconsistencias.add( FabricaInconsistencia.getSingleton().getErro( MensagensValidador.MSG_VALIDA_SLD_INI_SOMA_SLD_INI_I157.name(), registro, registro.getCampo("VL_SLD_INI"), registro.getCampo(0).getValor().replace('.', ',') ));
			
			registros.fechar();			
		} 
		catch (ExcecaoAcessoPersistencia e) 
		{
			// Logging replaces propagation, so callers see only the errors collected before the
			// failure.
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

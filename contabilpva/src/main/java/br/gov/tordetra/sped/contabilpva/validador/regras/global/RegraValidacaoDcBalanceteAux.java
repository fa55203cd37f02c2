/*
 * Runs the auxiliary debit/credit check only if REG_I310 has both the VAL_DEB_AUX and VAL_CRED_AUX
 * columns. Each column is probed with the COLUNA_EXIST query against the database named by the
 * DAO. If both probes return a row, it runs REGRA_VALIDACAO_DC_BALANCETE_AUX and reports each
 * returned row as an error on its REG field. Otherwise it returns an empty list.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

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

/**
 * Valida os débitos e créditos auxiliares do balancete, quando a tabela REG_I310
 * possui as colunas VAL_DEB_AUX e VAL_CRED_AUX.
 */
public class RegraValidacaoDcBalanceteAux extends RegraGlobal{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// Parâmetros da Query
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// chamada à query de teste
		IRegistroDAO registroDao = persistencia.getRegistroDAO();
		
		// chamada à query de teste
		try {
			// Each probe is keyed by database name, table and column. A non-empty result is taken
			// to mean the column exists.
			parametros.add(new ParametroCampoValor("BD", registroDao.getNomeBanco()));
			parametros.add(new ParametroCampoValor("TABELA", "REG_I310"));
			parametros.add(new ParametroCampoValor("NOME_COLUNA", "VAL_DEB_AUX"));
					
			IIteradorRegistro registros = registroDao.executarPesquisa(EnumQueries.COLUNA_EXIST.toString(), parametros);
			
			if (registros.hasNext()){
				// The probe iterator is closed before registros is reassigned, because the
				// reference to it is lost afterwards.
				registros.fechar();
				
				// The parameter list is reused, so it is cleared to keep the second probe from
				// receiving both column names.
				parametros.clear();
				parametros.add(new ParametroCampoValor("BD", registroDao.getNomeBanco()));
				parametros.add(new ParametroCampoValor("TABELA", "REG_I310"));
				parametros.add(new ParametroCampoValor("NOME_COLUNA", "VAL_CRED_AUX"));
					
				registros = registroDao.executarPesquisa(EnumQueries.COLUNA_EXIST.toString(), parametros);
				// When this second probe also finds its column, the validation query runs with the
				// same parameter list, which at that point still holds the VAL_CRED_AUX probe
				// entries.
				if (registros.hasNext()){
					registros.fechar();
					
					// Validação para caso a regra tenha que gerar inconsistência.
					registros = registroDao.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_DC_BALANCETE_AUX.toString(), parametros);
					
					for (Registro registro : registros) {
						inconsistencias.add(
								FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDACAO_DC_BALANCETE_AUX.name(), registro, registro.getCampo("REG"), null));
					}
				}
			}
			// Closes whichever iterator registros last refers to. That is the first probe if
			// VAL_DEB_AUX is missing, the second probe if VAL_CRED_AUX is missing, and the
			// validation query otherwise.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;	


	}

	 public String[] getOutrosCamposMsg() {
		return null;
	}

}

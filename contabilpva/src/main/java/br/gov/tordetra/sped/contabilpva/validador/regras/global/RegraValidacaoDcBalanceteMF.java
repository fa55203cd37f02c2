/*
 * Runs the functional-currency debit/credit check only if REG_I310 has both VAL_DEB_MF and
 * VAL_CRED_MF. Each column is probed with COLUNA_EXIST against the database named by the DAO. Once
 * both probes find a row, it runs REGRA_VALIDACAO_DC_BALANCETE_MF and reports each returned row as
 * an error on REG. A missing column yields an empty list, and a persistence failure yields a
 * partial one.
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
 * Valida os débitos e créditos em moeda funcional do balancete, quando a tabela REG_I310
 * possui as colunas VAL_DEB_MF e VAL_CRED_MF.
 */
public class RegraValidacaoDcBalanceteMF extends RegraGlobal{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Parâmetros da Query
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// chamada à query de teste
		IRegistroDAO registroDao = persistencia.getRegistroDAO();
		
		try {
			parametros.add(new ParametroCampoValor("BD", registroDao.getNomeBanco()));
			parametros.add(new ParametroCampoValor("TABELA", "REG_I310"));
			parametros.add(new ParametroCampoValor("NOME_COLUNA", "VAL_DEB_MF"));
					
			// A probe result with at least one row means the column exists; an empty result skips
			// the rest of the rule.
			IIteradorRegistro registros = registroDao.executarPesquisa(EnumQueries.COLUNA_EXIST.toString(), parametros);
			
			if (registros.hasNext()){
				registros.fechar();
				
				// Cleared before the second probe so the VAL_DEB_MF entries are not sent again.
				parametros.clear();
				parametros.add(new ParametroCampoValor("BD", registroDao.getNomeBanco()));
				parametros.add(new ParametroCampoValor("TABELA", "REG_I310"));
				parametros.add(new ParametroCampoValor("NOME_COLUNA", "VAL_CRED_MF"));
					
				registros = registroDao.executarPesquisa(EnumQueries.COLUNA_EXIST.toString(), parametros);
				// The validation query runs only when both columns exist, and it reuses the list
				// that still carries the VAL_CRED_MF probe entries.
				if (registros.hasNext()){
					registros.fechar();
			
					// Validação para caso a regra tenha que gerar inconsistência.
					registros = registroDao.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_DC_BALANCETE_MF.toString(), parametros);
					
					for (Registro registro : registros) {
						inconsistencias.add(
								FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDACAO_DC_BALANCETE_AUX.name(), registro, registro.getCampo("REG"), null));
					}
				}
			}
			// Closes the last iterator assigned to registros. That is a probe iterator when a
			// column is missing, and the validation query's iterator otherwise.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are logged at SEVERE and not rethrown, so the errors added so far are still
			// returned.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;	
	}

	 public String[] getOutrosCamposMsg() {
		return null;
	}

}

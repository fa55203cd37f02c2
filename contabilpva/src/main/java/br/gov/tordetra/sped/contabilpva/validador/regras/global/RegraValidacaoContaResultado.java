/*
 * Runs the REGRA_VALIDACAO_CONTA_RESULTADO query with no parameters and reports each row it
 * returns as an error on that row's COD_CTA field. validarRegistro drives the loop and hands the
 * building of each error to getInconsistencia. The DAO comes from the inherited persistencia
 * field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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
 * Valida as contas de resultado (campo COD_CTA).
 */
public class RegraValidacaoContaResultado extends RegraGlobal{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		// A fresh list is made on each call, so results from earlier runs never accumulate.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Parâmetros da Query
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// chamada à query de teste
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// If the search fails, the exception is logged at SEVERE and swallowed, and the list built
		// so far is returned to the caller.
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_CONTA_RESULTADO.toString(), parametros);
			
			// The rule adds no filtering of its own, so every row the query yields counts as one
			// error.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;	

	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDACAO_CONTA_RESULTADO.name();
		Campo campo = registro.getCampo("COD_CTA");
		// No extra argument is passed to the factory for this message.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	 public String[] getOutrosCamposMsg() {
		// Returns a new empty array rather than null.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}

/*
 * Finds accounts whose final balance the saldo query flags, reading at most the configured number
 * of errors. Each row becomes an error on VL_SLD_FIN_REC, and its message is filled with the
 * account, cost centre and month taken from that row. getQuery is the hook that
 * RegraContaSaldoFinZero9003V3 overrides. Persistence failures go to TratadorExcecao instead of
 * the logger.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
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

public class RegraContaSaldoFinZero extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		// Read before the query so the DAO caps the rows. With a limit of 100, for example, no
		// more than 100 errors are built.
		int maxErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
		// Taken through getQuery so that a subclass's query is used.
		String query = this.getQuery();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros =
				registroDAO.executarPesquisa(metadadosRegistro, query, maxErros, parametros);
			for(Registro registro : registros){
				inconsistencias.add(this.getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Handed to the application exception handler, unlike the sibling rules that only log.
			// The partial list is still returned afterwards.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	protected String getQuery() {
		return EnumQueries.REGRA_CONTA_SALDO_FIN_ZERO.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// The order matters: the message parameters are account, cost centre, then month, in the
		// order the message text expects them.
		List<String> parametros = new ArrayList<String>();
		parametros.add( registro.getCampo("COD_CTA_REC").getValor() );
		parametros.add( registro.getCampo("COD_CCUS_REC").getValor() );
		parametros.add( registro.getCampo("MES").getValor() );
		String idMsg = MensagensValidador.MSG_CONTA_SALDO_FIN_ZERO.name();
		// The error is attached to the final balance field, while the identifying values travel as
		// parameters.
		Campo campo = registro.getCampo("VL_SLD_FIN_REC");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null, parametros);
	}
}

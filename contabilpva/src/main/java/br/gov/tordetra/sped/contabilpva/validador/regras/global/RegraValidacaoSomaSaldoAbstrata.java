/*
 * Base rule that runs the REGRA_VALIDACAO_SOMA_SALDO query for a record type, using the balance
 * field and indicator field names a subclass supplies through getCampo and getCampoIndDc. It runs
 * only when the bookkeeping form stored in the session has code G, R, B or S. Each record the
 * query returns becomes one error, with the message id from getMsg, pointing at that record's REG
 * field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraValidacaoSomaSaldoAbstrata extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();
		
		// String.matches requires the whole code to equal one of the letters, so any other code
		// gives an empty list without querying.
		if(!indEsc.matches("G|R|B|S")){
			return inconsistencias;
		}
		
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		parametros.add(new ParametroCampoValor("CAMPO_IND_DC", getCampoIndDc()));
		// try-with-resources closes the iterator even when iteration fails. Access or IO errors go
		// to the shared exception handler, and the errors gathered up to that point are returned.
		try (IIteradorRegistro registros = registroDAO.executarPesquisa(
				metadadosRegistro, EnumQueries.REGRA_VALIDACAO_SOMA_SALDO.toString(),
				parametros)) {
			for (Registro r : registros) {
				inconsistencias.add(getInconsistencia(r));
			}
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		return inconsistencias;
	}
	
	protected abstract String getCampoIndDc();

	protected abstract String getCampo();

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	protected abstract String getMsg();

	/**
	 * No expected value is passed; the error only points at the REG field of the returned record.
	 */
	public Inconsistencia getInconsistencia(Registro r) {
		String idMsg = getMsg();
		Campo c = (Campo)r.getCampo("REG"); 
		return FabricaInconsistencia.getSingleton().getErro(idMsg, r, c,
				null);
	}

}

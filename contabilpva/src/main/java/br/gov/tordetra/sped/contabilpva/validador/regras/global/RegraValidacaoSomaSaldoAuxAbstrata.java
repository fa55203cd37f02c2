/*
 * Variant of the sum-of-balances rule for the extra balance fields. It runs the same
 * REGRA_VALIDACAO_SOMA_SALDO query with the field names a subclass supplies. It does so only when
 * UtilRegistro reports functional currency and the session's bookkeeping form code is G, R or B.
 * Each returned record becomes an error on its REG field with the subclass message id. Persistence
 * or corrupted-record failures are logged, and the method returns whatever errors it had gathered,
 * possibly none.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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

public abstract class RegraValidacaoSomaSaldoAuxAbstrata extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// This is checked first, so a non-functional-currency file never reads the session
			// form and never queries.
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
				String indEsc = forma.getCodigo();
				
				// Unlike the base rule, code S is not accepted here.
				if(indEsc.matches("G|R|B")){
					List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
					parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
					parametros.add(new ParametroCampoValor("CAMPO_IND_DC", getCampoIndDc()));
					IRegistroDAO registroDAO = persistencia.getRegistroDAO();
					IIteradorRegistro registros = registroDAO.executarPesquisa(
							metadadosRegistro, EnumQueries.REGRA_VALIDACAO_SOMA_SALDO.toString(),
							parametros);
					for (Registro r : registros) {
						inconsistencias.add(getInconsistencia(r, indEsc));
					}
					// The iterator is closed explicitly once every row has been turned into an
					// error.
					registros.fechar();
				}
			}
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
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
	 * Builds the error with the getMsg id and no expected value, pointing at the record's REG
	 * field.
	 */
	public Inconsistencia getInconsistencia(Registro r, String indEsc) {
		String idMsg = getMsg();
		Campo c = (Campo)r.getCampo("REG"); 
		return FabricaInconsistencia.getSingleton().getErro(idMsg, r, c,
				null);
	}

}

/*
 * Warns about rows of the functional-currency balance query, pointing at each row's VL_CTA field.
 * It does this only when the bookkeeping uses a functional currency and holds at least one I155
 * record. validarRegistro checks both conditions, prepares auxiliary tables and runs the query
 * with the warning maximum as the limit. It then maps the rows through getInconsistencia, which
 * uses the MF message key.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.util.UtilValidador;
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

public class RegraValidaBalancoComSaldoMF extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// The I155 count comes from the descriptor field, not from the metadadosRegistro
			// argument, which is used only for the search itself.
			long qtdRegistros = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("I155"));
			// Both conditions must hold. For example, a functional-currency file with zero I155
			// records skips the search and returns an empty list.
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor) && qtdRegistros > 0) {

				// The auxiliary tables are built only inside the guarded branch, so a file that
				// fails either condition never builds them.
				UtilValidador.criarTabelasAuxiliaresPC(registroDAO);

				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_COM_SALDO_MF.toString(),ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), parametros);
				for (Registro registro: registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure anywhere in the branch is logged at SEVERE, and the warnings
			// gathered so far are returned.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		} 

		return inconsistencias;

	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_COM_SALDO_MF.name();
		Campo campo = registro.getCampo("VL_CTA");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}

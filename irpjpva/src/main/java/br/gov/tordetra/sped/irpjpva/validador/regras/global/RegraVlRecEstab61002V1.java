/*
 * Reports one advertência per row returned by the REGRA_VL_REC_ESTAB_6 query, but only when the
 * 0010 record read from the session has COD_QUALIF_PJ "02", FORMA_TRIB "1" and FORMA_APUR "T".
 * validarRegistro checks that combination, runs the query and hands each row to getInconsistencia.
 * That method relabels the row as Y540, logs a 9100 occurrence through UtilValidacao and builds a
 * warning attached to the first Y001 record. The rule runs after all records are read, so the
 * session entry and the persisted data must already be complete.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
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
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraVlRecEstab61002V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The 0010 record must already be in the session under this key; its three fields decide
		// whether the rule applies at all.
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		String formaApur = registro0010.getCampo("FORMA_APUR").getValor();
		if (codQualifPj.equals("02") && formaTrib.equals("1") && formaApur.equals("T")) {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();

			try {
				// The parameter list is empty, so no values are bound; each row the query yields
				// is one mismatch, e.g. three rows give three warnings and three 9100 entries.
				IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_VL_REC_ESTAB_6.toString(), parametros);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));

				}
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				// A persistence failure is only printed; the warnings collected before it are
				// still returned.
				e.printStackTrace();
			}
			return inconsistencias;
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_VL_REC_ESTAB_6_1002_V1.name();
		String idRegra = "REGRA_VL_REC_ESTAB";
		Campo campo = new Campo("VL_REC_ESTAB", registro.getCampo("VL_REC_ESTAB").getValor());
		// The row comes from a query, so it is given Y540's metadata before being passed to
		// insereRegistro9100 as the offending record.
		registro.setMetadadosRegistro(descritor.getMetadadosRegistro("Y540"));
		Registro regPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("Y001"), Collections.emptyList());
		List<String> par = new ArrayList<String>();
		par.add(registro.getCampo("VL_REC_ESTAB").getValor());
		par.add(registro.getCampo("VL_ESPERADO").getValor());
		// VL_ESPERADO goes both into par and as the last argument, so the 9100 entry receives the
		// expected value apart from the message parameters.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, par, campo, registro, descritor, sessao, controleOcorrencia, registro.getCampo("VL_ESPERADO").getValor());
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, regPai, "Y540", par);

	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}

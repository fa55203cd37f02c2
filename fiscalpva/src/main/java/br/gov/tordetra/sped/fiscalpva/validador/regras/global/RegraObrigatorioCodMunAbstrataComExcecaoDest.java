/*
 * Finds records of a configurable child register that fail a required municipality-code check,
 * using a named persistence query, and reports one error per record returned. Subclasses supply
 * the child register, an optional intermediate register and the field name. These three values are
 * passed to the query as the parameters REGFILHO, REGINTERMEDIARIO and CAMPOCODMUN. A null
 * intermediate register switches to the query variant that has none, and the field name is also
 * where each error points.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraObrigatorioCodMunAbstrataComExcecaoDest extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returning null here makes validarRegistro choose the query without an intermediate register,
	 * yet the null is still sent as the REGINTERMEDIARIO parameter.
	 */
	public abstract String getRegistroIntermediario();
	public abstract String getRegistroFilho();
	public abstract String getCampoCodMun();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("REGFILHO", getRegistroFilho()));
		parametros.add(new ParametroCampoValor("REGINTERMEDIARIO", getRegistroIntermediario()));
		parametros.add(new ParametroCampoValor("CAMPOCODMUN", getCampoCodMun()));
		String idPesquisa = EnumQueries.REGRA_OBRIGATORIO_COD_MUN_EXCECAO_COD_MUN_DEST.toString();
		if (getRegistroIntermediario() == null) {
			idPesquisa = EnumQueries.REGRA_OBRIGATORIO_COD_MUN_SEM_REG_INTERMEDIARIO_EXCECAO_COD_MUN_DEST.toString();
		}
		try {
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro,
			            idPesquisa, parametros);
			for (Registro r : iterador) {
				inconsistencias.add(getInconsistencia(r));
			}
			iterador.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_MUN.name();
		// The error points at the same field that was named to the query, and null means it has no
		// extra message arguments.
		Campo campo = registro.getCampo(getCampoCodMun());
		return FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, campo, null);
	}

	/**
	 * No further fields feed the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}

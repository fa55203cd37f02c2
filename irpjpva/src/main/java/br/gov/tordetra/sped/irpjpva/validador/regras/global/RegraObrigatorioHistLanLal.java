/*
 * Finds records of the validated register that the REGRA_OBRIGATORIO_HIST_LAN_LAL query returns,
 * and reports each one as an error on its HIST_LAN_LAL field. validarRegistro gathers the
 * session's Registro0010, Registro0020 and Escrituracao objects and resolves the launch table name
 * from them. It then feeds the register id, the table name and the transport flag to the query.
 * getInconsistencia turns each returned record into one error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaLancamentos;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioHistLanLal extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro reg0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		DadosTabelaLancamentos dados = null;
		String nomeTabela = "";
		// True when the bookkeeping is set to perform all transports, or transports for this
		// particular register; String.valueOf later sends it to the query as "true" or "false".
		boolean efetuarTransportes = (((Escrituracao)sessao.getObjetoNaSessao(Escrituracao.class)).getEfetuarTodosTransportes() 
				|| ((Escrituracao)sessao.getObjetoNaSessao(Escrituracao.class)).getEfetuarTransportes(metadadosRegistro));
		try {
			// The table name depends on the register id plus the 0010 and 0020 records. If
			// resolving it throws, the exception goes to the shared handler and the query below
			// still runs with the name it was initialized with.
			dados = DadosTabelaLancamentos.obterDadosTabelaLancamentos(metadadosRegistro.getId(), reg0010, reg0020, descritor);
			nomeTabela = dados.getNomeTabela(); 
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
			
		// Parameters are keyed by name: REG carries the register id, TAB the table name and
		// EFETUAR_TRANSPORTES the flag.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("TAB", nomeTabela));
		parametros.add(new ParametroCampoValor("EFETUAR_TRANSPORTES", String.valueOf(efetuarTransportes)));
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_HIST_LAN_LAL.toString(), parametros);
			
			// Every returned record yields exactly one inconsistency, so an empty result means no
			// error.
			for (Registro registro: registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registros.close();
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} 
		
		return inconsistencias;		
		
	}

	/**
	 * Points the error at the record's HIST_LAN_LAL field, with no extra message arguments.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_HIST_LAN_LAL.name();
		Campo campo = registro.getCampo("HIST_LAN_LAL");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		// No additional fields are shown in the message.
		return new String[0];
	}

}

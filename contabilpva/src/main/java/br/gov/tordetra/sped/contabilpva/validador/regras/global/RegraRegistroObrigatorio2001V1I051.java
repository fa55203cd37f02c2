/*
 * Reports an error on the REG field of every record returned by the query
 * EnumQueries.REGRA_REGISTRO_OBRIGATORIO_I051_2001_V1, but only when record 0007 has COD_ENT_REF
 * equal to 05. Record 0007 is taken from the session first and is read from the database only if
 * the session lacks it. When no 0007 can be found at all, the rule reports nothing.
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
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RegraRegistroObrigatorio2001V1I051 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The session cache is tried first so the database read happens only when needed.
			Registro registro0007 = (Registro) sessao.getObjetoNaSessao("Registro0007");
			if(registro0007 == null){
				try {
					registro0007 = registroDAO.selecionarRegistro(descritor.getMetadadosRegistro("0007"), new ArrayList<ParametroCampoValor>());
				} catch (Exception e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				}
			}
			if(registro0007 == null){
				return inconsistencias;
			}
			String codEntRef = registro0007.getCampo("COD_ENT_REF").getValor();
			// This is an exact string comparison: "5" or " 05" would not match and would silence
			// the rule.
			if (!codEntRef.equals("05"))
				return inconsistencias;
			
			// The query gets an empty parameter list; its criteria are fixed by its identifier.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_I051_2001_V1.toString(), parametros);
			for(Registro registro : registros){
				inconsistencias.add(this.getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro){
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_REGISTRO_OBRIGATORIO_I051.name(), registro, registro.getCampo("REG"), null);
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * This rule uses no parameters, so any configuration passed in is ignored.
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}

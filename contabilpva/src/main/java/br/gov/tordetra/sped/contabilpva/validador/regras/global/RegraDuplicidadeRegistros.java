/*
 * Finds records of one type that repeat the same key values and reports each one as a duplicate.
 * validarRegistro first skips types whose metadata holds the naousachavenaduplicidade entry or
 * that declare no key fields. It then builds two SQL fragments, one piece per key field, from
 * named fragment queries and passes them as the QUERY_PARAMETROS1 and QUERY_PARAMETROS2 parameters
 * of the REGRA_REGISTRO_DUPLICADO search. Each returned record goes to getInconsistencia together
 * with the comma-joined key names for the message.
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
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public class RegraDuplicidadeRegistros extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		
		List<ParametroCampoValor> parametros = new ArrayList<>();
		// REGID carries the record type id to the main duplicate search; the two fragment texts
		// are added to this same list after the loop.
		parametros.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			//evento que ignorar conferencia por regra especifica
			if (metadadosRegistro.getOutros() != null && metadadosRegistro.getOutros().containsKey("naousachavenaduplicidade")) {
				return inconsistencias;
			}
			
			String[] chaves = metadadosRegistro.getChave();
			
			// se o metadado eh de um registro que nao tem chave
			// deve ser ignorada a validacao, pois nao faz sentido procurar 
			// registros duplicados para eventos que nao possuem chaves
			if (chaves == null || chaves.length == 0) {
				return inconsistencias;
			}
			
			// fragmentos de SQL com os campos chave para a pesquisa de duplicidade
			StringBuilder query_parametros1 = new StringBuilder();
			StringBuilder query_parametros2 = new StringBuilder();
			// composicao das chaves para usar na mensagem de erro
			String strChaves = "";
			// Each key adds one piece to each fragment, built from the text getSql returns for
			// REGID and PARAMID. Every piece but the last comes from the PARAMETROS1 and
			// PARAMETROS2 queries and the last from their SEM_SEPARADOR variants. With two keys A
			// and B, i=0 takes the first pair, i=1 the second, and strChaves ends as "A, B, ".
			for(int i = 0; i < chaves.length; i++){
				strChaves += chaves[i]+", ";
				List<ParametroCampoValor> parametros1 = new ArrayList<>();
				parametros1.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
				parametros1.add(new ParametroCampoValor("PARAMID", chaves[i]));

				if((i+1) < chaves.length){
					query_parametros1.append(registroDAO.getSql(EnumQueries.REGRA_REGISTRO_DUPLICADO_PARAMETROS1.toString(), parametros1));
					query_parametros2.append(registroDAO.getSql(EnumQueries.REGRA_REGISTRO_DUPLICADO_PARAMETROS2.toString(), parametros1));
				}else{
					query_parametros1.append(registroDAO.getSql(EnumQueries.REGRA_REGISTRO_DUPLICADO_PARAMETROS1_SEM_SEPARADOR.toString(), parametros1));
					query_parametros2.append(registroDAO.getSql(EnumQueries.REGRA_REGISTRO_DUPLICADO_PARAMETROS2_SEM_SEPARADOR.toString(), parametros1));
				}
			}
			
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS1", query_parametros1.toString()));
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS2", query_parametros2.toString()));
			
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro ,EnumQueries.REGRA_REGISTRO_DUPLICADO.toString(), parametros);
			
			for (Registro r : iterador) {
				inconsistencias.add(this.getInconsistencia(r, strChaves));
			}
			
			iterador.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias; 
	}

	public Inconsistencia getInconsistencia(Registro registro, String chaves) {
		String idMsg = MensagensValidador.MSG_REGISTRO_DUPLICADO.name();
		// Records of type I155 get the MSG_DUPLICIDADE_CONTA_SALDO_PERIODICO message; every other
		// type keeps the generic duplicate message.
		if (registro.getMetadadosRegistro().getId().equals("I155")) {
			idMsg = MensagensValidador.MSG_DUPLICIDADE_CONTA_SALDO_PERIODICO.name();
		}
		// The last two characters, the trailing comma and space, are cut off. validarRegistro only
		// gets here after confirming at least one key, so the string is long enough; for example
		// "COD_CTA, DT_INI, " becomes "COD_CTA, DT_INI".
		Inconsistencia inc = FabricaInconsistencia.getSingleton().getErro( 
				idMsg, registro, null, null, Arrays.asList(chaves.substring(0, chaves.length()-2)));
		return inc;
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
}

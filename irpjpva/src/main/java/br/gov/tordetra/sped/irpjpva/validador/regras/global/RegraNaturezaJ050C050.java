/*
 * Reports an error for each record returned by the J050/C050 nature query, anchoring each error on
 * the record's COD_CTA field with message MSG_NATUREZA_J050_C050. Unlike the sibling rules, it has
 * no helper methods and builds each error inline.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RegraNaturezaJ050C050 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("rawtypes")
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias=new ArrayList<Inconsistencia>();

		try {
			// An empty parameter list is passed, so the query is not scoped by register id.
			IIteradorRegistro iteradorJ050C050 = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_NATUREZA_J050_C050.toString(), new ArrayList<ParametroCampoValor>());
			
			Iterator iterator = iteradorJ050C050.iterator();
			
			while (iterator.hasNext()) {
				
				Registro registro = (Registro)iterator.next();
				
				// Each row becomes exactly one error, with no extra message arguments.
				inconsistencias.add(
						FabricaInconsistencia.getSingleton().getErro(
								MensagensValidador.MSG_NATUREZA_J050_C050.name(), registro, registro.getCampo("COD_CTA"), null));
				
			}
			
			iteradorJ050C050.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed and the partial list is returned.
			e.printStackTrace();
		}
		
		return inconsistencias;
		
	}

}

/*
 * Reports each row of the REGRA_CODIGO_PADRAO_IGUAL_E020_M010 query as an error on COD_PB_RFB. The
 * query itself finds the mismatches, so every row it returns becomes exactly one error. The
 * expected code comes from a VALOR_ESPERADO column that the query adds to the row. Unlike its
 * siblings, the class inherits from RegraGlobal.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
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
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraCodigoPadraoIgualE020M010 extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			// The query runs against the metadata being validated, with an empty parameter list.
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CODIGO_PADRAO_IGUAL_E020_M010.toString(), parametros);
			for(Registro registro : registros){
			 	inconsistencias.add(getInconsistencia(registro));
			}
			// The iterator is closed only after every row has been turned into an error.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CODIGO_PADRAO_IGUAL_E020_M010.name();		
        Campo campo = registro.getCampo("COD_PB_RFB");
        // VALOR_ESPERADO is a column computed by the query, not a field of the escrituração. It is
        // passed as the expected value in the message.
        String valorEsperado = ((Campo)registro.getCampo("VALOR_ESPERADO")).getValor();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);		
	}
	
}

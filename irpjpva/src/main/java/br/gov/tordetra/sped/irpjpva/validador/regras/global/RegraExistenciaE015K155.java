/*
 * Runs the named query REGRA_EXISTENCIA_E015_K155 and, for each row returned, records the hit
 * twice: a record built by Registro9100Builder against the inherited descritor, sessao and
 * controleOcorrencia, and a warning added to the returned list. The class extends
 * ValidadorAbstratoEcf and implements IValidadorAoTerminarLeituraDeTodosRegistros. Unlike the W200
 * and W250 rules, its hits are warnings, not errors.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public class RegraExistenciaE015K155 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

	IRegistroDAO registroDAO = persistencia.getRegistroDAO();

	// A persistence exception, including one thrown by the builder inside getInconsistencia, ends
	// the loop; the trace is printed and the warnings added so far are returned.
	try {
	    // The query is passed null rather than a parameter list.
	    IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_EXISTENCIA_E015_K155.toString(), null);
	    for (Registro registro : registros) {
		inconsistencias.add(getInconsistencia(registro));
	    }
	    registros.fechar();

	} catch (ExcecaoAcessoPersistencia e) {
	    e.printStackTrace();
	}

	return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia{
	String idMsg = MensagensValidador.MSG_EXISTENCIA_MAPEAMENTO_K155.name();
	// Both the built record and the warning point at the VAL_CTA field.
	Campo campo = registro.getCampo("VAL_CTA");		

	// The single message parameter is the value of the row's field at index 0; the same list feeds
	// the builder message and the warning.
	List<String> parametros = new ArrayList<String>();
	parametros.add(registro.getCampo(0).getValor());

	Registro9100Builder builder = new Registro9100Builder(descritor, registro);
	// build runs before the warning is made, so if it throws, this row gets no warning.
	builder.addCampo(campo).addMensagemRegra(idMsg, parametros).addNomeRegra("REGRA_EXISTENCIA_E015_K155").build(sessao, controleOcorrencia);
	return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null, parametros);
    }
}

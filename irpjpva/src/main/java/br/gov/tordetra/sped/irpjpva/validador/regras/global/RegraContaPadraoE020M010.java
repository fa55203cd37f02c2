/*
 * Once all records have been read, runs the REGRA_CONTA_PADRAO_E020_M010 query and turns each
 * returned row into one warning. validarRegistro runs the query and collects the results.
 * getInconsistencia handles one row: it first records a 9100 entry through Registro9100Builder,
 * then builds the warning. Both are tied to field COD_PB_RFB and carry the value of M1 as their
 * only message parameter. The builder reads the descritor, sessao and controleOcorrencia fields
 * inherited from the base class.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraContaPadraoE020M010 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros{

	/** 
	 * Gera advertência para cada conta padrão retornada pela consulta REGRA_CONTA_PADRAO_E020_M010, informando o valor do campo "M1"
	 */
	public RegraContaPadraoE020M010(){
	}
	
	/** Método da Interface {@link IValidadorAoTerminarLeituraDeTodosRegistros} usado para submeter
	 * o campo informado a validacoes globais
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO dao = persistencia.getRegistroDAO();
		// Try-with-resources closes the iterator whether the loop ends normally or throws; the
		// query is run with no parameters.
		try (IIteradorRegistro registros = dao.executarPesquisa(metadados, EnumQueries.REGRA_CONTA_PADRAO_E020_M010.toString(), null)) {
			for (Registro r : registros)
				inconsistencias.add(getInconsistencia(r));
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			// A failure goes to the shared exception handler, and the method then returns only the
			// warnings gathered before it.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro reg){
		String idMsg = MensagensValidador.MSG_REGRA_CONTA_PADRAO_E020_M010.name();
		Campo campo = reg.getCampo("COD_PB_RFB");
		
		// The single M1 value feeds both the 9100 message and the warning, so both show the same
		// parameter.
		List<String> listaPar = Arrays.asList(reg.getCampo("M1").getValor());
		
		Registro9100Builder builder9100 = new Registro9100Builder(descritor, reg);
		builder9100.addCampo(campo)
		.addMensagemRegra(idMsg, listaPar)
		.addNomeRegra("REGRA_CONTA_PADRAO_E020_M010")
		.build(sessao,controleOcorrencia);
		
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, reg, campo, null, listaPar);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array means no extra fields are added to the message.
		return new String[0];
	}
	
	

}

/*
 * Checks a record type by querying at the level of its parent record type, with the child's id
 * bound to the REGISTRO parameter. Each returned record becomes an error built by
 * getInconsistencia through getErroPai, which receives that record and the child's id. The
 * iterator is closed by try-with-resources, and access or I/O failures go to the shared exception
 * handler.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraExisteIndCodAgluDetalhe extends RegraGlobal {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// This is the only query parameter: the id of the record type being validated, bound to
		// the name REGISTRO.
		parametros.add(new ParametroCampoValor("REGISTRO", metadadosRegistro.getId()));
		
		// The search runs against the parent's metadata, not the metadata passed in, and passes no
		// maximum error count.
		try(IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_EXISTE_IND_COD_AGLU_DETALHE.toString(), parametros)){
			
			for (Registro registro : registros) {
				
				inconsistencias.add(getInconsistencia(registro, metadadosRegistro.getId()));
				
			}
			
		} catch (ExcecaoAcessoPersistencia | IOException excecaoAcesso) {
			
			TratadorExcecao.getSingleton().tratarExcecao(excecaoAcesso);
			
		} 
		
		return inconsistencias;
	}

	/**
	 * Builds the error with a fixed message id through getErroPai, passing the record and the id
	 * received from validarRegistro.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String id) {
		String idMsg = MensagensValidador.MSG_EXISTE_IND_COD_AGLU_DETALHE.name();
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, id);
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}

/*
 * Reports each record returned by the REGRA_DT_INI_INICIO_MES named query as an error on that
 * record's DT_INI field. validarRegistro runs the search through the DAO from the inherited
 * persistencia. For each hit it reads DT_INI of the 0000 record, converts it from the SPED text
 * form to a Date and then to a date with slashes, and passes that as the only message parameter.
 * Persistence and date-parsing failures go to the shared exception handler instead of propagating.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegraDtIniInicioMes extends RegraGlobal {

	public String[] getOutrosCamposMsg() {
		return new String[]{};
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDao = persistencia.getRegistroDAO();
		//executa pesquisa de DT_INI no primeiro dia do mes
		try {
			// The configured maximum number of errors is handed to the search with the query name,
			// and null is given in place of extra query parameters.
			IIteradorRegistro iteradorRegistro = registroDao.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DT_INI_INICIO_MES.name(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null);
			while (iteradorRegistro.hasNext()) {
				Registro registro = (Registro) iteradorRegistro.next();
				// The 0000 record is looked up through UtilRegistro with the session, persistence
				// and descriptor inherited from RegraGlobal; its DT_INI is the reference value
				// quoted in every message.
				Registro registro0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
				Date dataIniRegistro0000 = UtilData.converterDataSped2Date(registro0000.getCampo("DT_INI").getValor());
				List<String> parametros = new ArrayList<String>();
				parametros.add(UtilData.converteDateParaDataComBarras(dataIniRegistro0000));
				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DT_INI_INICIO_MES.name(), registro, registro.getCampo("DT_INI"), null, parametros);
				inconsistencias.add(inconsistencia);
			}
			iteradorRegistro.fechar();
		} catch (ExcecaoAcessoPersistencia | ParseException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		
		return inconsistencias;
	}
}

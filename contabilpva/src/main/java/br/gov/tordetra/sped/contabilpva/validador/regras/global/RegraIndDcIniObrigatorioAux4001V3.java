/*
 * Reports a required-field error on IND_DC_INI_AUX for each record the
 * REGRA_IND_DC_INI_OBRIGATORIO_AUX query returns. validarRegistro first checks that the record
 * metadata defines both IND_DC_INI_AUX and VL_SLD_INI_AUX. If either is missing, it returns an
 * empty list without searching. Otherwise it passes a REG parameter built from the metadata id and
 * walks the results. criarInconsistencia turns each record into an error on that field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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
import java.util.logging.Level;

public class RegraIndDcIniObrigatorioAux4001V3 extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		// No extra message fields are supplied; the method returns null for them.
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();		
		List<ParametroCampoValor> parametros = new ArrayList<>();		
		
		// Both fields must exist in the layout; with only one of them defined, the rule skips the
		// search and reports nothing.
		if (metadadosRegistro.getMetadadosCampo("IND_DC_INI_AUX") != null && metadadosRegistro.getMetadadosCampo("VL_SLD_INI_AUX") != null) {
			try {
				// The REG parameter value is the metadata id prefixed with "REG_"; for an id of
				// I155, the value becomes REG_I155.
				parametros.add(new ParametroCampoValor("REG", "REG_" + metadadosRegistro.getId()));
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_IND_DC_INI_OBRIGATORIO_AUX.toString(), 
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
				for (Registro registro : registros)
					inconsistencias.add(criarInconsistencia(registro));
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				// Failures are logged at SEVERE level, and the method returns the errors gathered
				// up to that point.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}		
		}
		return inconsistencias;
	
	}

	private Inconsistencia criarInconsistencia(Registro registro) {
		// The error is tied to IND_DC_INI_AUX, so the required-field message refers to that value.
		Campo campo = registro.getCampo("IND_DC_INI_AUX");
		return FabricaInconsistencia.getSingleton().getErro(
			MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name(), registro, campo, null);
	}

}

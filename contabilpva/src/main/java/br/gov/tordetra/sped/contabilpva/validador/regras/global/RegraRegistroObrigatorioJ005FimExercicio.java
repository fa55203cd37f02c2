/*
 * Checks three session values in order: the bookkeeping form, record I030 and its DT_EX_SOCIAL
 * field. If any of them fails its test, the method returns an empty list. Only when all pass does
 * it run the query REGRA_REGISTRO_OBRIGATORIO_J005_FIM_EXERCICIO and read the first field of the
 * first row returned. When that field is "0", it adds one error on DT_EX_SOCIAL of I030.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Validar registro obrigatorio J005 no fim do exercicio. Se a forma de
 * escrituracao for G, R ou B e I030.DT_EX_SOCIAL estiver preenchida, aponta
 * erro quando a consulta retornar quantidade 0.
 *
 */
public class RegraRegistroObrigatorioJ005FimExercicio extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();

		// The form is looked up in the session by the enum class, and its code is compared as a
		// string below.
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();

		// Se forma nao for G,R,B não executa a regra
		if (!indEsc.equals("G") && !indEsc.equals("R")
				&& !indEsc.equals("B")) {
			return inconsistencias;
		}

		Registro registroI030 = (Registro) sessao.getObjetoNaSessao("RegistroI030");

		// Nao tem I030 não executa a regra
		if (registroI030 == null) {
			return inconsistencias;
		}

		// Only whether the date is filled matters here; unlike the 2001 V3 rule, it is not
		// compared with the period in record 0000.
		String dtExSocial = registroI030.getCampo("DT_EX_SOCIAL").getValor();

		// Se dt ex social não estiver preenchida não executa a regra
		if (Campo.verificaVazio(dtExSocial)) {
			return inconsistencias;
		}

		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// This overload takes only the query name and parameters, with no record metadata.
			IIteradorRegistro registros = registroDAO
					.executarPesquisa(EnumQueries.REGRA_REGISTRO_OBRIGATORIO_J005_FIM_EXERCICIO.toString(), parametros);

			// Only the first row is read, and its first field is compared as text, so a count of
			// zero must arrive as exactly "0"; "00" or "0.0" would not add the error.
			Registro registro = (Registro) registros.next();
			if (registro.getCampo(0).getValor().equals("0")) {
				// The error is anchored on I030, the record that carries the closing date, since
				// there is no J005 to point at.
				inconsistencias.add(getInconsistencia(registroI030));
			}
			
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// The failure is logged at SEVERE level and not rethrown, so the caller receives the
			// list as built so far.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		return inconsistencias;
	}

	
	/**
	 * Builds an error, not a warning, on DT_EX_SOCIAL, with no message arguments.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_J005_FIM_EXERCICIO.name();
		Campo campo = registro.getCampo("DT_EX_SOCIAL");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Returns null rather than an empty array, unlike the J005 and I350 rules here.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}

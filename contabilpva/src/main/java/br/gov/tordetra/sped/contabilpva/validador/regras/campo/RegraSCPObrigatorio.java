/*
 * Checks that the field is filled when TIP_ECD is "2" and the bookkeeping form code is "S", and
 * reports MSG_SCP_OBRIGATORIO if it is empty. The form code comes from the session's
 * EnumFormaEscrituracao object, or from the record's IND_ESC field when the session holds none.
 * Every other combination passes.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Map;

public class RegraSCPObrigatorio implements IValidadorCampoConteudo {

	/**
	 * Injected session, queried once per call for the EnumFormaEscrituracao object.
	 */
	@Inject
	private SessaoVep sessao;

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String tipEcd = registro.getCampo("TIP_ECD").getValor();
		// A forma de escrituração é obtida do EnumFormaEscrituracao da sessão ou,
		// na ausência dele, do campo IND_ESC do próprio registro.
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String codForma;
		if (forma == null)
			codForma = registro.getCampo("IND_ESC").getValor();
		else
			codForma = forma.getCodigo();

		// VAZIO
		if (Campo.verificaVazio(tipEcd))
			return new Sucesso();

		// DIFERENTE DE 2, PREENCHIMENTO FACULTATIVO
		if (!tipEcd.equals("2"))
			return new Sucesso();

		// Reached only when TIP_ECD equals "2". Example: TIP_ECD "2", form "S" and an empty field
		// give the error. TIP_ECD "2", form "G" and an empty field pass. "S".equals also keeps a
		// null code from throwing.
		if (Campo.verificaVazio(campo.getValor()) && "S".equals(codForma))
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_SCP_OBRIGATORIO.name(), registro, campo, null);

		return new Sucesso();
	}

	public void parametrizar(Map<String, Object> parametros) {

	}

}

package br.gov.tordetra.sped.piscofinspva.nucleo.controle.mensagensusuario;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.mensagensusuario.MensagemUsuario;

import java.util.List;

/** Lê a tabela de mensagens aos usuários e marca as lidas pelas configurações (msgsLidas). */
@VersaoServico(interfaceServico = IControleMensagensUsuario.class, versao = 1)
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
public class ControleMensagensUsuario implements IControleMensagensUsuario {

	@Override
	public List<MensagemUsuario> obterMensagensUsuario() {
		throw new UnsupportedOperationException("TODO");
	}
}

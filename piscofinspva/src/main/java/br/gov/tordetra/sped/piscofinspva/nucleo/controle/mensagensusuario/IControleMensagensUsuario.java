package br.gov.tordetra.sped.piscofinspva.nucleo.controle.mensagensusuario;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.mensagensusuario.MensagemUsuario;

import java.util.List;

/** Mensagens aos usuários publicadas na tabela de mensagens, com a marca das já lidas. */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de mensagens aos usuários")
public interface IControleMensagensUsuario {

	/**
	 * The implementation is chosen by the version of MODULO_GERAL_PVA. ControleMensagensUsuario
	 * covers version 1 only.
	 */
	List<MensagemUsuario> obterMensagensUsuario();
}

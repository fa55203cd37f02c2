/*
 * Declares the service contract for transmitting an escrituração, registered through annotations
 * as a service used by the MODULO_GERAL_PVA module. A caller passes the escrituração with
 * interaction and progress callbacks and a parent window to transmitirEscrituracao, and gets back
 * a ResultadoTransmissao. obterSCPs returns the escriturações linked to a given one. The
 * transmissaoScps property and the transmitirScps argument both carry the SCP transmission choice.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Frame;
import java.util.List;

@ModuloQueUtilizaServico(id="MODULO_GERAL_PVA")
@Servico(descricaoServico="Transmissão de escrituração ou lista de escriturações")
public interface IControleTransmitirEscrituracao {
	
	public ResultadoTransmissao transmitirEscrituracao(IEscrituracao escrituracao, IInteracaoTransmissaoEscrituracao interacao, IMostrarProgresso progresso, Frame janelaPai, boolean transmitirScps) throws Exception;

	/**
	 * The checked exceptions cover corrupted registers, persistence access failures and embedded
	 * database errors.
	 */
	public List<Escrituracao> obterSCPs(Escrituracao escrituracao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoBanco;

	public boolean isTransmissaoScps();

	public void setTransmissaoScps(boolean transmissaoScps);
}

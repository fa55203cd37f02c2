/*
 * Reads and checks the single signature embedded in a signed aggregated-data file. obterAssinatura
 * opens the file, asks the signature library for the signatures marked with TAG, and accepts
 * exactly one. verificarIntegridade hashes the file content that comes before that signature block
 * and runs the tag, certificate and hash validators against it. The first invalid result is thrown
 * as an exception. Library errors and IO errors are both rethrown as the application's signature
 * exception, each with a message for the user.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.assinar;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.Certificado;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;
import br.gov.tordetra.assinatura.validador.IValidadorAssinatura;
import br.gov.tordetra.assinatura.validador.ValidadorAssinaturaValidarHash;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsignnet.crypto.icp.CertificadoICPBrasil;
import jsignnet.crypto.icp.FabricaCertificadoICPBrasil;
import jsignnet.crypto.icp.FiltroICP;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleAssinaturaDadoAgregado.class, versao = 1)
public class ControleAssinaturaDadoAgregado implements IControleAssinaturaDadoAgregado {
	
	/**
	 * The same literal is repeated inside the tag validator, so a change here has to be made there
	 * too.
	 */
	private static final String TAG = "SBRCAAEPDR-DAGR";

	@Override
	public Assinatura obterAssinatura(String caminho) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {

		try (FileInputStream fileInputStream = new FileInputStream(caminho); 
				FileChannel channel = fileInputStream.getChannel()) {
			
			List<Assinatura> assinaturas = FachadaAssinatura.getAssinaturasDoArquivo(channel,new NullMostrarProgresso(),0,TAG);
			
			// Zero signatures and more than one are both rejected, with the same message as a
			// malformed signature.
			if(assinaturas.size() != 1) {
				throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ASSINATURA_INVALIDA_DADO_AGREGADO.getMensagem());
			}
			
			return assinaturas.get(0);

		} catch (br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura e) {
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ASSINATURA_INVALIDA_DADO_AGREGADO.getMensagem(), e);
		} catch (IOException e) {
			// Any IOException, including failure to open the path, is reported with the not-found
			// message formatted with the path.
			throw FabricaExcecao.getExcecaoAssinatura(String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO.getMensagem(), caminho), e);
		}

	}

	@Override
	public void verificarIntegridade(Assinatura assinatura, String caminho) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {

		try (FileChannel channel = new FileInputStream(caminho).getChannel();) {
			
			//assinatura.getPosicaoInicio a posicao do BR no arquivo e tag.length eh o tamanho do BEGIN_REGION
			long tamanhoOriginalArquivo = assinatura.getPosicaoInicio() - assinatura.getTag().length();
			
			// Only the bytes before the signature region are hashed. For example, a signature
			// starting at position 1000 with the 15-character tag gives a length of 985, so bytes
			// 0 to 984 are hashed.
			byte[] hashArquivo = FachadaAssinatura.getHashDoArquivo(channel,new NullMostrarProgresso(),tamanhoOriginalArquivo);
			
			List<ResultadoValidacaoAssinatura> resultado = FachadaAssinatura.validarAssinaturasDoArquivo(new NullMostrarProgresso(),
					Collections.singletonList(assinatura), getValidadoresAssinatura(), hashArquivo);
			
			// The description of the first invalid result becomes the exception message; if every
			// result is valid the method returns normally.
			for(ResultadoValidacaoAssinatura r : resultado){
				if(!r.isAssinaturaValida()){
					throw FabricaExcecao.getExcecaoAssinatura(r.getDescricaoErro());
				}
			}

		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoAssinatura(String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO.getMensagem(), caminho), e);
		} catch (br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura e) {
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ASSINATURA_INVALIDA_DADO_AGREGADO.getMensagem(), e);
		}

	}
	
	/**
	 * Protected, so a subclass can replace the list. The order is tag check, then certificate
	 * checks, then hash comparison.
	 */
	protected List<IValidadorAssinatura> getValidadoresAssinatura(){
		
		List<IValidadorAssinatura> validadoresAssinatura = new ArrayList<>();
		
		validadoresAssinatura.add(getValidadorTagDadoAgregado());
		validadoresAssinatura.add(getValidadorCertificado());
		validadoresAssinatura.add(new ValidadorAssinaturaValidarHash());
		
		return validadoresAssinatura;
	}
	
	private IValidadorAssinatura getValidadorTagDadoAgregado(){
		
		return new IValidadorAssinatura() {
			
			@Override
			public ResultadoValidacaoAssinatura validarAssinaturas(byte[] hashDadosAssinados, Assinatura assinatura) {
				
				String PATTERN_TAG = "SBRCAAEPDR-DAGR";
				
				// Each result starts as invalid, and only a passing check sets it valid, so an
				// unmatched path leaves it rejected.
				ResultadoValidacaoAssinatura resultado = new ResultadoValidacaoAssinatura(assinatura, false);
				
				if(PATTERN_TAG.equals(assinatura.getTag())  ){
					resultado.setAssinaturaValida(true);
				} else {
					resultado.setDescricaoErro(MensagemAssinatura.MSG_TAG_INVALIDO.getMensagem());
				}
				
				return resultado;
			}
		};
		
	}
	
	private IValidadorAssinatura getValidadorCertificado(){
		return new IValidadorAssinatura() {
			
			@Override
			public ResultadoValidacaoAssinatura validarAssinaturas(byte[] hashDadosAssinados, Assinatura assinatura) {
				
				ResultadoValidacaoAssinatura resultado = new ResultadoValidacaoAssinatura(assinatura, false);
				
				Certificado certificado = assinatura.getCertificado();
				
				// A certificate that FiltroICP does not accept is rejected before it is parsed any
				// further.
				if( ! FiltroICP.singleton().isCertificadoValido(certificado.getX509CertificadoWrapper() ) ){
					resultado.setDescricaoErro(MensagemAssinatura.MSG_CERTIFICADO_ICPBRASIL.getMensagem());
					return resultado;
				} 
				
				try {
					
					CertificadoICPBrasil certificadoICPBrasil = FabricaCertificadoICPBrasil.criarCertificado(certificado.getX509CertificadoWrapper());
					
					// The certificate passes if it is a machine certificate, or if its extended
					// key usage text contains the TLS client-authentication OID; indexOf makes
					// this a substring test.
					if( ! certificadoICPBrasil.eCertificadoMaquina() && certificadoICPBrasil.getUsoAvancadoChave().indexOf("1.3.6.1.5.5.7.3.2") == -1 ) {
						resultado.setDescricaoErro(MensagensSistema.MSG_CERTIFICADO_MAQUINA.getMensagem());
						return resultado;
					}
					
					// The certificate's NI, converted to a string, must equal this fixed number
					// exactly, with no formatting.
					String cnpj_SERPRO_THE_BEST = "33683111000107";
					if( ! cnpj_SERPRO_THE_BEST.equals(String.valueOf(certificadoICPBrasil.getNI())) )  {
						resultado.setDescricaoErro(MensagensSistema.MSG_CERTIFICADO_SERPRO.getMensagem());
						return resultado;
					}
					
					resultado.setAssinaturaValida(true);
				} catch (Exception e) {
					resultado.setDescricaoErro(MensagensSistema.MSG_ASSINATURA_INVALIDA_DADO_AGREGADO.getMensagem());
				}
				
				return resultado;
			}
		};
	}
}

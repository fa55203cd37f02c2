/*
 * Raises a warning, not an error, when a percentage field exceeds 6. When the inherited
 * persistence, descriptor, session and occurrence control are all set, it also records the
 * occurrence through a Registro9100Builder tagged with the parent record's PER_APUR. Exceptions
 * caught while recording are printed and do not change the warning returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;

public class RegraPercentualMaior6 extends ValidadorAbstratoEcf implements IValidadorCampoConteudo{

	/* O campo não deve conter um valor maior do que 6. Caso seja maior é uma advertência. */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valor = campo.getValor();
		if (!Campo.verificaVazio(valor)) {
			// The comma is swapped for a dot so "6,5" parses. Because compareTo ignores scale,
			// "6,00" counts as equal to 6 and passes, while "6,01" warns.
			BigDecimal percentual = new BigDecimal(valor.replace(",", "."));
			if (percentual.compareTo(new BigDecimal(6)) > 0) {
				String idMsg = MensagensValidador.MSG_PERCENTUAL_MAIOR_6.name();
				
				try {
					//Insercao do Registro 9100
					if ((this.persistencia != null) && (this.descritor != null) && (this.sessao != null) && (this.controleOcorrencia != null)) {
						// Reads the parent record through its metadata and id only to take
						// PER_APUR for the 9100 record. If any of the four inherited members is
						// null, this is skipped and only the warning is returned.
						Registro N030 = this.persistencia.getRegistroDAO().selecionarRegistro(registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai());
						Registro9100Builder builder = new Registro9100Builder(this.descritor, registro);
						builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_PERCENTUAL_MAIOR_6").addPeriodoApuracao(N030.getCampo("PER_APUR").getValor()).build(sessao, this.controleOcorrencia);
					}
				} catch (ExcecaoRegistroCorrompido | NumberFormatException | ExcecaoAcessoPersistencia e) {
					e.printStackTrace();
				}
				return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}	
}

package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Decides whether J005 must appear: only when the form is not A or Z and I030 has an empty
 * DT_EX_SOCIAL.
 */
public class RegraObrigatoriedadeJ005DtExSocial extends ValidadorAbstrato implements IObrigatoriedade {


    @Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido,
															  final MetadadosRegistro metadadosRegistroEsperado,
															  final Map<String, Object> parametros)
	{

		final EnumFormaEscrituracao forma=(EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		final String indEsc=forma.getCodigo();

		// regra 1
		if(indEsc.equals("A") || indEsc.equals("Z")){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

		// regra 2
		final Registro registroI030= (Registro) sessao.getObjetoNaSessao("RegistroI030");
		if (registroI030 == null){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO; // essa regra de obrigariedade cobre somente quando o cabeçalho (DT_EX_SOCIAL) estiver vazio
			                                                    // como o registro I030 não existe, é bastante plausivel encerrar e deixar a tabela de obrigatoriedade acusar se ele é obrigatorio ou não
		}
		
		final Campo campoDtExSocial=registroI030.getCampo("DT_EX_SOCIAL");
		if (campoDtExSocial == null){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO; // essa regra de obrigariedade cobre somente quando o cabeçalho (DT_EX_SOCIAL) estiver vazio
			                                                    // como o campo DT_EX_SOCIAL não existe, é bastante plausivel encerrar e deixar a tabela de obrigatoriedade acusar se ele é obrigatorio ou não
		}
		
		final String dtExSocial=campoDtExSocial.getValor();
		if (!Campo.verificaVazio(dtExSocial)){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO; // essa regra de obrigariedade cobre somente quando o cabeçalho (DT_EX_SOCIAL) estiver vazio
                                // ela não deve se comportar caso o campo esteja preenchido
		}         
			
		// Reached only when DT_EX_SOCIAL exists and is empty.
		return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
	}

}

/* Stand-in for serpro's PPGD platform (negocio.util.FabricaTratamentoErro), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio.util;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** Tratamento dos erros não capturados da aplicação. */
public final class FabricaTratamentoErro {

	private static final Logger LOG = Logger.getLogger(FabricaTratamentoErro.class.getName());

	private FabricaTratamentoErro() {
	}

	/**
	 * Registra o tratador padrão das exceções não capturadas: registra no log e, com tela,
	 * mostra a mensagem numa caixa de erro sobre a janela principal. Os PgdApp chamam isto depois
	 * da inicialização da fronteira, que já registra o tratador do programa: esse é mantido.
	 */
	public static void configuraTrataErroSistemico(final JFrame janelaPrincipal) {
		if (Thread.getDefaultUncaughtExceptionHandler() != null) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler((thread, erro) -> {
			LOG.log(Level.SEVERE, "Erro não tratado na linha de execução " + thread.getName(), erro);
			if (GraphicsEnvironment.isHeadless()) {
				return;
			}
			String mensagem = erro.getMessage() != null ? erro.getMessage() : erro.getClass().getName();
			Runnable exibir = () -> JOptionPane.showMessageDialog(janelaPrincipal,
					"Ocorreu um erro inesperado:\n" + mensagem, "Erro", JOptionPane.ERROR_MESSAGE);
			if (EventQueue.isDispatchThread()) {
				exibir.run();
			} else {
				EventQueue.invokeLater(exibir);
			}
		});
	}
}
